/*
 * Loads the investment guide for the year that AppInfo reports and shows it as an article page.
 * After the entrance animation, onAnimEnd sends the request through MllRequestFactory and shows
 * loadStateView as loading. On success, the content list is turned into parallel title and HTML
 * lists by FortuneHtml, and a MllArticleFragment built from them is placed in mll_content_layout.
 * On error, loadStateView switches to a failure view whose click re-enters onAnimEnd, and cached
 * responses take the same path as network ones.
 */
package oms.mmc.fortunetelling.fate.year_2021.mll;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.fragment.app.FragmentTransaction;

import com.lzy.okgo.model.Response;

import java.util.List;

import oms.mmc.app.fate.core.AppInfo;
import oms.mmc.fortunetelling.fate.year_2021.mll.app.MllFragmentActivity;
import oms.mmc.fortunetelling.fate.year_2021.mll.bean.TouZiZhiNanBean;
import oms.mmc.fortunetelling.fate.year_2021.mll.date.FortuneHtml;
import oms.mmc.fortunetelling.fate.year_2021.mll.net.JsonResponseConverter;
import oms.mmc.fortunetelling.fate.year_2021.mll.net.MllRequestFactory;
import oms.mmc.fortunetelling.fate.year_2021.mll.util.ShareHelper;
import oms.mmc.fortunetelling.fate.year_2021.mll.view.MllArticleFragment;

/**
 * 投资指南
 */
public class MllTouZiActivity extends MllFragmentActivity {

	/**
	 * Passed with the activity to buildTouZiRequest when the request is built.
	 */
	public static final String TAG = MllTouZiActivity.class.getSimpleName();

	/**
	 * Loads the guide only once the start animation has ended, until it is shown: onAnimEnd
	 * comes again on every start. The retry listener calls this method again, so each retry
	 * shows loading and sends the request again.
	 */
	@Override
	public void onAnimEnd() {
		super.onAnimEnd();
		if (getSupportFragmentManager().findFragmentById(R.id.mll_content_layout) != null) {
			return;
		}

		loadStateView.showLoading();

		final AppInfo appInfo = AppInfo.getInstance();
		MllRequestFactory.getInstance().buildTouZiRequest(this, TAG, appInfo.getYear()).execute(new JsonResponseConverter<TouZiZhiNanBean>() {
			@Override
			public void onSuccess(Response<TouZiZhiNanBean> response) {
				TouZiZhiNanBean touZiZhiNanBean = response.body();
				List<TouZiZhiNanBean.ContentBean> mDaShiList = touZiZhiNanBean.getContent();
				// A null content list commits nothing and leaves the loading view showing; since
				// no fragment exists, a later onAnimEnd call will request again.
				if (mDaShiList != null) {

					List<String> titles = FortuneHtml.getInvestGuideTitles(mDaShiList);
					List<String> contents = FortuneHtml.buildInvestGuideHtml(getActivity(), mDaShiList);

					FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
					// replace rather than add, so a network success arriving after a cached one
					// swaps the article instead of stacking a second fragment in the layout.
					fragmentTransaction.replace(R.id.mll_content_layout, new MllArticleFragment(titles, contents));
					fragmentTransaction.commit();

					loadStateView.hide();
				}
			}

			@Override
			public void onError(Response<TouZiZhiNanBean> response) {
				super.onError(response);
				loadStateView.setFail(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onAnimEnd();
					}
				});
			}

			@Override
			public void onCacheSuccess(Response<TouZiZhiNanBean> response) {
				// A cached body is rendered exactly like a fresh one, so the page can fill before
				// the network answers.
				onSuccess(response);
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAnimIn(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onRightButtonClick(ImageButton rightImageButton) {
		// Shares the ShareHelper image at index 4, while MllYannianActivity shares index 0.
		ShareHelper.shareImageByIndex(4, getActivity());
	}

	@Override
	public void initContent() {
		getTopBar().getTopTextView().setText(getString(R.string.mll_touzizhinan));
		setTopBarBackground(R.color.mll_zhuse_cheng);
	}
}
