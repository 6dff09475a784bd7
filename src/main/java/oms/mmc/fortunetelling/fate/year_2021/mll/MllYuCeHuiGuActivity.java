/*
 * Shows a fixed review article whose titles and texts FortuneHtml builds locally from the
 * activity, with no network request. The MllArticleFragment is committed straight into
 * mll_content_layout in onCreate, after super.onCreate, and the top bar's right button is hidden.
 */
package oms.mmc.fortunetelling.fate.year_2021.mll;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.fragment.app.FragmentTransaction;

import oms.mmc.fortunetelling.fate.year_2021.mll.app.MllFragmentActivity;
import oms.mmc.fortunetelling.fate.year_2021.mll.date.FortuneHtml;
import oms.mmc.fortunetelling.fate.year_2021.mll.view.MllArticleFragment;

public class MllYuCeHuiGuActivity extends MllFragmentActivity {

	@Override
	public void onRightButtonClick(ImageButton rightImageButton) {
		// Only hides the button, since this page has nothing to share.
		rightImageButton.setVisibility(View.GONE);
	}

	@Override
	public void initContent() {
		getTopBar().getTopTextView().setText(getString(R.string.year_2020_mll_left_menu_yuce_pig));
		setTopBarBackground(R.color.mll_zhuse_hong);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRightButtonVisible(false);
		setAnimIn(false);

		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		// Titles and texts are two parallel lists, both taken from FortuneHtml with the activity
		// as context.
		fragmentTransaction.replace(R.id.mll_content_layout, new MllArticleFragment(FortuneHtml.getMllHuiGuPigTitles(getActivity()), FortuneHtml.getMllHuiGuPigTexts(getActivity())));
		fragmentTransaction.commit();
	}
}
