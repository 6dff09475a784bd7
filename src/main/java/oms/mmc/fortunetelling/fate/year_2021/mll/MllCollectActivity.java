/*
 * Screen that shows CollectFragment in the shared content layout under a titled, coloured top bar.
 * When the user leaves, it flags the date-choosing screen to refresh, and the right top-bar button
 * shares a capture of the whole base layout.
 */
package oms.mmc.fortunetelling.fate.year_2021.mll;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import oms.mmc.fortunetelling.fate.year_2021.mll.app.MllFragmentActivity;
import oms.mmc.fortunetelling.fate.year_2021.mll.fragment.CollectFragment;
import oms.mmc.fortunetelling.fate.year_2021.mll.util.ShareHelper;

public class MllCollectActivity extends MllFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace, not add, so a recreated activity does not stack a second CollectFragment over
        // one restored by the fragment manager.
        transaction.replace(R.id.mll_content_layout, new CollectFragment());
        transaction.commit();
    }

    @Override
    public void initContent() {
        TextView topTextView = getTopBar().getTopTextView();
        topTextView.setText(getString(R.string.mll_zejitongshen));

        setTopBarBackground(R.color.mll_zhuse_huan);
    }

    @Override
    public void onBackPressed() {
        // The static flag is set before super finishes the activity, so MllZeRiTimeChooseActivity
        // sees it when it comes back to the front.
        MllZeRiTimeChooseActivity.needRefresh = true;
        super.onBackPressed();
    }

    @Override
    public void onRightButtonClick(ImageButton button) {
        View view = findViewById(R.id.mll_base_layout);
        // Shares the view under mll_base_layout, the whole page including the top bar's container,
        // not only the fragment.
        ShareHelper.shareView(view, this);
    }
}
