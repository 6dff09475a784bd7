package oms.mmc.fortunetelling.fate.year_2021.mll;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.app.fragment.BaseFragmentActivity;
import oms.mmc.fortunetelling.fate.mll.view.TabItem;
import oms.mmc.fortunetelling.fate.year_2021.mll.app.PagerScrollerActivity;
import oms.mmc.fortunetelling.fate.year_2021.mll.bean.XiaoNiuDaJieShuoBean;
import oms.mmc.fortunetelling.fate.year_2021.mll.date.FortuneHtml;
import oms.mmc.fortunetelling.fate.year_2021.mll.util.ShareHelper;
import oms.mmc.fortunetelling.fate.year_2021.mll.net.JsonResponseConverter;
import oms.mmc.fortunetelling.fate.year_2021.mll.net.MllRequestFactory;
import oms.mmc.fortunetelling.fate.year_2021.mll.view.MllArticleFragment;
import oms.mmc.app.fate.core.AppInfo;
import oms.mmc.ui.pager.adapter.base.MllPagerAdapter;

/**
 * Tabbed overview screen. Tab titles come from a resource array, and the pages come from one
 * network request.
 */
public class MllShengXiaoDaJieShuoActivity extends PagerScrollerActivity {

    public static final String TAG = MllShengXiaoDaJieShuoActivity.class.getSimpleName();


    @Override
    public void onRightButtonClick(ImageButton button) {
        ShareHelper.shareImageByIndex(2, this);
    }

    @Override
    public void initContent() {
        getTopBar().getTopTextView().setText(String.format(getString(R.string.year_2021_mll_sxyc_dajiesuo_pig),
                AppInfo.getInstance().getCurrentYear() == AppInfo.getInstance().getDefaultYear() ? "虎" : "牛"));
        setTopBarBackground(R.color.mll_zhuse_fenhong);
    }

    @Override
    protected void initTabs() {

        // The request is keyed by TAG and AppInfo's current year. Each non-null section adds one
        // page, in the order xiaoNiuZongShu, wenHuaXiangZhen, xingGeFenXi, gaiMingYiJi. A null
        // section adds no page, and the pages after it move up one place.
        MllRequestFactory.getInstance().buildJieShuoRequest(this, TAG, AppInfo.getInstance().getCurrentYear())
                .execute(new JsonResponseConverter<XiaoNiuDaJieShuoBean>() {
                    @Override
                    public void onError(Response<XiaoNiuDaJieShuoBean> response) {
                        super.onError(response);
                        // On this callback the load state view switches to failure. Tapping it
                        // reruns initTabs, which sends the whole request again.
                        pagerLoadStateView.setFail(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                initTabs();
                            }
                        });
                    }

                    @Override
                    public void onSuccess(Response<XiaoNiuDaJieShuoBean> response) {
                        XiaoNiuDaJieShuoBean bean = response.body();
                        XiaoNiuDaJieShuoBean.XiaoNiuZongShuBean xiaoNiuZongShu = bean.getXiaoNiuZongShu();
                        XiaoNiuDaJieShuoBean.WenHuaXiangZhenBean wenHuaXiangZhen = bean.getWenHuaXiangZhen();
                        XiaoNiuDaJieShuoBean.XingGeFenXiBean xingGeFenXi = bean.getXingGeFenXi();
                        XiaoNiuDaJieShuoBean.GaiMingYiJiBean gaiMingYiJi = bean.getGaiMingYiJi();

                        if (xiaoNiuZongShu != null) {
                            List<String> list = FortuneHtml.getXiaoNiuSummaryTitles(xiaoNiuZongShu);
                            BaseFragmentActivity activity = MllShengXiaoDaJieShuoActivity.this;
                            activity.getActivity();
                            List<String> desList = FortuneHtml.buildXiaoNiuSummaryHtml(activity, xiaoNiuZongShu);
                            fragments.add(new MllArticleFragment(list, desList));
                        }
                        if (wenHuaXiangZhen != null) {
                            List<String> list = FortuneHtml.getCultureTitles(wenHuaXiangZhen);
                            BaseFragmentActivity activity = MllShengXiaoDaJieShuoActivity.this;
                            activity.getActivity();
                            List<String> desList = FortuneHtml.buildCultureHtml(activity, wenHuaXiangZhen);
                            fragments.add(new MllArticleFragment(list, desList));
                        }
                        if (xingGeFenXi != null) {
                            List<String> list = FortuneHtml.getPersonalityTitles(xingGeFenXi);
                            BaseFragmentActivity activity = MllShengXiaoDaJieShuoActivity.this;
                            activity.getActivity();
                            List<String> desList = FortuneHtml.buildPersonalityHtml(activity, xingGeFenXi);
                            fragments.add(new MllArticleFragment(list, desList));
                        }
                        if (gaiMingYiJi != null) {
                            List<String> list = FortuneHtml.getGaiMingTitles(gaiMingYiJi);
                            BaseFragmentActivity activity = MllShengXiaoDaJieShuoActivity.this;
                            activity.getActivity();
                            List<String> desList = FortuneHtml.buildGaiMingHtml(activity, gaiMingYiJi);
                            fragments.add(new MllArticleFragment(list, desList));
                        }

                        // The adapter is built only after every available page has been added, so
                        // the pager never receives a partial set. The load state view is marked
                        // successful last.
                        adapter = new MllPagerAdapter(MllShengXiaoDaJieShuoActivity.this, getSupportFragmentManager(), fragments);
                        viewPager.setAdapter(adapter);
                        pagerLoadStateView.hide();
                    }

                    @Override
                    public void onCacheSuccess(Response<XiaoNiuDaJieShuoBean> response) {
                        // h handles its response exactly as d does.
                        onSuccess(response);
                    }
                });
    }

    @Override
    protected void initFragments() {
        // There are always four tabs, so the title array needs at least four entries. The tab
        // count does not follow the number of pages built in initTabs.
        String[] titles = getResources().getStringArray(R.array.year_2021_mll_xydjs_title);
        tabs = new ArrayList<>();
        tabs.add(new TabItem(0, titles[0], R.color.mll_tab_textcolor_fenghong_sel));
        tabs.add(new TabItem(1, titles[1], R.color.mll_tab_textcolor_fenghong_sel));
        tabs.add(new TabItem(2, titles[2], R.color.mll_tab_textcolor_fenghong_sel));
        tabs.add(new TabItem(3, titles[3], R.color.mll_tab_textcolor_fenghong_sel));
    }


    public void setupTitleBar() {
        setIndicatorBackground(R.color.mll_zhuse_fenhong);
        setCursorStyle(R.drawable.mll_shengxiao_titleindicator, getResources().getColor(R.color.mll_youbiao_fenhong));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This runs before super.onCreate, so the indicator background and cursor style are
        // already set when the base creation runs.
        setupTitleBar();

        super.onCreate(savedInstanceState);
        setAnimIn(false);
    }
}
