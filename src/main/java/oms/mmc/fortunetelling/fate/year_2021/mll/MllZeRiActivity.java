/*
 * Shows the date-choosing page by placing a YiJiFragment in mll_content_layout once the entrance
 * animation ends. The top bar's first right button shares the whole base layout through
 * ShareHelper. A second right button, made visible in onCreate, opens MllCollectActivity.
 * initContent sets the title text and the top-bar color.
 */
package oms.mmc.fortunetelling.fate.year_2021.mll;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.fragment.app.FragmentTransaction;

import oms.mmc.fortunetelling.fate.year_2021.mll.app.MllFragmentActivity;
import oms.mmc.fortunetelling.fate.year_2021.mll.fragment.YiJiFragment;
import oms.mmc.fortunetelling.fate.year_2021.mll.util.ShareHelper;

/**
 * 推算择日
 */
public class MllZeRiActivity extends MllFragmentActivity {

	/**
	 * The fragment is attached only after the start animation ends, not in onCreate, and once:
	 * onAnimEnd comes again on every start.
	 */
	@Override
	public void onAnimEnd() {
		super.onAnimEnd();
		if (getSupportFragmentManager().findFragmentById(R.id.mll_content_layout) != null) {
			return;
		}

		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.replace(R.id.mll_content_layout, new YiJiFragment(true));
		fragmentTransaction.commit();
	}

	@Override
	public void onRightButtonClick(ImageButton rightImageButton) {
		// Shares the live mll_base_layout view, so the shared result reflects what the page
		// currently shows rather than a fixed image.
		View v = findViewById(R.id.mll_base_layout);
		ShareHelper.shareView(v, getActivity());
	}

	@Override
	public void initContent() {
		getTopBar().getTopTextView().setText(getString(R.string.mll_zejitongshen));
		setTopBarBackground(R.color.mll_zhuse_huan);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAnimIn(false);

		// The second right button is hidden by default and is shown only for this page.
		getTopBar().getRightButton2().setVisibility(View.VISIBLE);
		getTopBar().getRightButton2().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Starts MllCollectActivity with no extras.
				Intent intent = new Intent(getActivity(), MllCollectActivity.class);
				startActivity(intent);
			}
		});
	}

}
