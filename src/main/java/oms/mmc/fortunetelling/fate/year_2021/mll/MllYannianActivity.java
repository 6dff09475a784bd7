/*
 * Shows the year's major-events guide as up to four swipeable article pages under four tabs.
 * initFragments fills tabs from the mll_yannian_titles array. initTabs requests NewYearGuideBean
 * and appends one MllArticleFragment for each section present, in the fixed order 立春八字 data, 大事综述,
 * 过年习俗, 化解犯太岁, then sets a new MllPagerAdapter on viewPager. onCreate applies the tab styling
 * before super.onCreate, then attaches a page listener that reports the selected tab title to
 * MobclickAgent. pagerLoadStateView is hidden on success and turned into a retry view on error.
 */
package oms.mmc.fortunetelling.fate.year_2021.mll;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.viewpager.widget.ViewPager;

import com.lzy.okgo.model.Response;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.app.fate.core.AppInfo;
import oms.mmc.ui.pager.adapter.base.MllPagerAdapter;
import oms.mmc.fortunetelling.fate.mll.view.MllTopBarView;
import oms.mmc.fortunetelling.fate.mll.view.TabItem;
import oms.mmc.fortunetelling.fate.year_2021.mll.app.PagerScrollerActivity;
import oms.mmc.fortunetelling.fate.year_2021.mll.bean.NewYearGuideBean;
import oms.mmc.fortunetelling.fate.year_2021.mll.date.FortuneHtml;
import oms.mmc.fortunetelling.fate.year_2021.mll.net.JsonResponseConverter;
import oms.mmc.fortunetelling.fate.year_2021.mll.net.MllRequestFactory;
import oms.mmc.fortunetelling.fate.year_2021.mll.util.MenuLabels;
import oms.mmc.fortunetelling.fate.year_2021.mll.util.ShareHelper;
import oms.mmc.fortunetelling.fate.year_2021.mll.view.MllArticleFragment;

/**
 * 大事纪要
 */
public class MllYannianActivity extends PagerScrollerActivity {

	/**
	 * Passed with the activity to buildNiuNianRequest when the request is built.
	 */
	public static final String TAG = MllYannianActivity.class.getSimpleName();

	@Override
	public void onRightButtonClick(ImageButton rightImageButton) {
		ShareHelper.shareImageByIndex(0, getActivity());
	}

	@Override
	public void initContent() {
		MllTopBarView topBar = getTopBar();
		AppInfo appInfo = AppInfo.getInstance();
		int zhongguoYear = appInfo.getCurrentYear();
		int shangyearss = appInfo.getDefaultYear();
		// Picks "虎" when the current year is the edition's default year and "牛" otherwise, as
		// the 大解说 title and the pay dialog do. For example, 2022 and 2022 gives "虎".
		topBar.getTopTextView().setText(zhongguoYear == shangyearss ? String.format(getString(R.string.year_2021_mll_yanniandashizhinan), "虎") : String.format(getString(R.string.year_2021_mll_yanniandashizhinan), "牛"));
		setTopBarBackground(R.color.mll_zhuse_hong);
	}

	@Override
	protected void initTabs() {
		final AppInfo appInfo = AppInfo.getInstance();
		//请求后台数据放入Fragment中
		MllRequestFactory.getInstance().buildNiuNianRequest(this, TAG, appInfo.getYear()).execute(new JsonResponseConverter<NewYearGuideBean>() {
			@Override
			public void onSuccess(Response<NewYearGuideBean> response) {

				// Each section is optional; a missing one is skipped, so later sections move to
				// lower page positions, and page index and tab title then no longer line up. For
				// example, with no 立春八字 section, page 0 shows 大事综述 under titles[0].
				NewYearGuideBean newYearGuideBean = response.body();
				NewYearGuideBean.LiChunBaZiBean liChunBaZiBean = newYearGuideBean.getLiChunBaZi();
				NewYearGuideBean.DaShiZongShuBean shiZongShuBean = newYearGuideBean.getDaShiZongShu();
				NewYearGuideBean.GuoNianXiSuBean guoNianXiSuBean = newYearGuideBean.getGuoNianXiSu();
				NewYearGuideBean.HuaJieFanTaiSuiBean huaJieFanTaiSuiBean = newYearGuideBean.getHuaJieFanTaiSui();

				if (liChunBaZiBean != null) {
					//加载liChunBaZiBean
					List<String> liChunBaZiHtmlTitles = FortuneHtml.getLiChunBaZiTitles(liChunBaZiBean);
					List<String> liChunBaZiHtmlTexts = FortuneHtml.buildLiChunBaZiHtml(MllYannianActivity.this, liChunBaZiBean);
					// Appends to the inherited fragments list, which this method does not clear.
					fragments.add(new MllArticleFragment(liChunBaZiHtmlTitles, liChunBaZiHtmlTexts));
				}
				if (shiZongShuBean != null) {
					//加载shiZongShuBean
					List<String> mDaShiHtmlTitles = FortuneHtml.getDaShiTitles(shiZongShuBean);
					List<String> mDaShiHtmlTexts = FortuneHtml.buildDaShiSummaryHtml(MllYannianActivity.this, shiZongShuBean);
					fragments.add(new MllArticleFragment(mDaShiHtmlTitles, mDaShiHtmlTexts));
				}
				if (guoNianXiSuBean != null) {
					//加载guoNianXiSuBean
					List<String> mDaShiHtmlTitles = FortuneHtml.getCustomsTitles(guoNianXiSuBean);
					List<String> mDaShiHtmlTexts = FortuneHtml.buildCustomsHtml(getActivity(), guoNianXiSuBean);
					fragments.add(new MllArticleFragment(mDaShiHtmlTitles, mDaShiHtmlTexts));
				}
				if (huaJieFanTaiSuiBean != null) {
					//加载huaJieFanTaiSuiBean
					List<String> mDaShiHtmlTitles = FortuneHtml.getHuaJieTitles(huaJieFanTaiSuiBean);
					List<String> mDaShiHtmlTexts = FortuneHtml.buildHuaJieHtml(getActivity(), huaJieFanTaiSuiBean);
					fragments.add(new MllArticleFragment(mDaShiHtmlTitles, mDaShiHtmlTexts));
				}
				// A new adapter is built from the whole fragments list on every success, replacing
				// any earlier one on viewPager.
				adapter = new MllPagerAdapter(MllYannianActivity.this, getSupportFragmentManager(), fragments);
				viewPager.setAdapter(adapter);

				pagerLoadStateView.hide();
			}

			@Override
			public void onError(Response<NewYearGuideBean> response) {
				super.onError(response);
				// The retry click calls initTabs again, so the request is sent anew.
				pagerLoadStateView.setFail(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						initTabs();
					}
				});
			}

			@Override
			public void onCacheSuccess(Response<NewYearGuideBean> response) {
				// A cached body goes through onSuccess, so it appends fragments and sets an
				// adapter just like a network response.
				onSuccess(response);
			}
		});
	}

	@Override
	protected void initFragments() {
		// The array needs at least four entries, or the indexing below throws
		// ArrayIndexOutOfBoundsException.
		String[] titles = getResources().getStringArray(R.array.mll_yannian_titles);

		tabs = new ArrayList<TabItem>();

		// Tab ids 0 to 3 follow the array order, all with the same red selected text color.
		tabs.add(new TabItem(0, titles[0], R.color.mll_tab_textcolor_hong_sel));
		tabs.add(new TabItem(1, titles[1], R.color.mll_tab_textcolor_hong_sel));
		tabs.add(new TabItem(2, titles[2], R.color.mll_tab_textcolor_hong_sel));
		tabs.add(new TabItem(3, titles[3], R.color.mll_tab_textcolor_hong_sel));
	}

	/**
	 * Sets the indicator background and the cursor drawable and color used for the tab strip.
	 */
	public void applyTabStyle() {
		setIndicatorBackground(R.color.mll_zhuse_hong);
		setCursorStyle(R.drawable.mll_yuncheng_titleindicator, getResources().getColor(R.color.mll_youbiao_hong));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate, so the style is already set while the base class sets up its
		// views.
		applyTabStyle();
		super.onCreate(savedInstanceState);
		// Read again here and captured as final so the listener can map a page position to its
		// title.
		final String[] titles = getResources().getStringArray(R.array.mll_yannian_titles);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
									   int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Logs under the first MenuLabels label with the page title; positions stay below
				// 4 because at most four fragments are added.
				MobclickAgent.onEvent(getActivity(), MenuLabels.LABELS[0], titles[position]);
			}
		});
	}
}
