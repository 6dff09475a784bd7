package oms.mmc.fortunetelling.fate.year_2021.mll;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.viewpager.widget.ViewPager;

import com.lzy.okgo.model.Response;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import oms.mmc.app.fragment.BaseFragmentActivity;
import oms.mmc.fortunetelling.fate.mll.view.TabItem;
import oms.mmc.fortunetelling.fate.year_2021.mll.app.PagerScrollerActivity;
import oms.mmc.fortunetelling.fate.year_2021.mll.bean.ShengXiaoYunChengBean;
import oms.mmc.fortunetelling.fate.year_2021.mll.date.FortuneHtml;
import oms.mmc.fortunetelling.fate.year_2021.mll.fragment.ZodiacHeaderFragment;
import oms.mmc.fortunetelling.fate.year_2021.mll.util.ShareHelper;
import oms.mmc.fortunetelling.fate.year_2021.mll.net.JsonResponseConverter;
import oms.mmc.fortunetelling.fate.year_2021.mll.net.MllRequestFactory;
import oms.mmc.fortunetelling.fate.year_2021.mll.view.MllArticleFragment;
import oms.mmc.ui.pager.adapter.base.MllPagerAdapter;
import oms.mmc.mll.contract.MenuItems;
import oms.mmc.mll.util.PrefsHelper;

/**
 * Result screen for one zodiac, chosen by the "exras_index" extra.
 */
public class MllShengXiaoResultActivity extends PagerScrollerActivity {

    public static final String TAG = MllShengXiaoResultActivity.class.getSimpleName();
    private int shengXiaoIndex = 0;


    @Override
    public void onRightButtonClick(ImageButton button) {
        ShareHelper.shareImageByIndex(2, this);
    }

    @Override
    public void initContent() {
        // The title array is read at mapIndex(shengXiaoIndex), not at shengXiaoIndex. For example,
        // 0 shows entry 1 and 1 shows entry 0.
        getTopBar().getTopTextView().setText(getResources().getStringArray(R.array.year_2021_mll_shengxiaos)[mapIndex(shengXiaoIndex)]);
        setTopBarBackground(R.color.mll_zhuse_fenhong);
    }

    @Override
    protected void initTabs() {
        // The request index is shifted by two and wraps around after the last zodiac
        int index;
        // Worked values: 0 requests 2, 10 requests 12 and 11 requests 1, so indexes 0 to 11 cover
        // 1 to 12. Any value of 11 or more also yields 1.
        if (shengXiaoIndex < 11) {
            index = shengXiaoIndex + 2;
        } else {
            index = 1;
        }

        MllRequestFactory.getInstance().buildShengXiaoRequest(this, index, TAG)
                .execute(new JsonResponseConverter<ShengXiaoYunChengBean>() {
                    @Override
                    public void onError(Response<ShengXiaoYunChengBean> response) {
                        super.onError(response);
                        pagerLoadStateView.setFail(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                initTabs();
                            }
                        });
                    }

                    @Override
                    public void onSuccess(Response<ShengXiaoYunChengBean> response) {
                        ShengXiaoYunChengBean bean = response.body();
                        ShengXiaoYunChengBean.ZhenYanBean zhenYan = bean.getZhenYan();
                        ShengXiaoYunChengBean.ChuShengNianSuiBean chuShengNianSui = bean.getChuShengNianSui();
                        ShengXiaoYunChengBean.ZhengTiYunChengBean zhengTiYunCheng = bean.getZhengTiYunCheng();
                        ShengXiaoYunChengBean.LiuYueYunShiBean liuYueYunShi = bean.getLiuYueYunShi();
                        ShengXiaoYunChengBean.KaiYunJingLangBean kaiYunJingLang = bean.getKaiYunJingLang();
                        // The header page needs both zhenYan and chuShengNianSui. If either is
                        // null, the header is skipped and the next page becomes the first.
                        if (zhenYan != null && chuShengNianSui != null) {
                            String zhenYanText = FortuneHtml.joinZhenYan(zhenYan);
                            BaseFragmentActivity activity = MllShengXiaoResultActivity.this;
                            activity.getActivity();
                            Map<String, List<String>> desList = FortuneHtml.buildChuShengMap(activity,
                                    chuShengNianSui);
                            fragments.add(new ZodiacHeaderFragment(zhenYanText, desList, shengXiaoIndex));
                        }
                        if (zhengTiYunCheng != null) {
                            List<String> list = FortuneHtml.getZhengTiYunChengTitles(zhengTiYunCheng);
                            BaseFragmentActivity activity = MllShengXiaoResultActivity.this;
                            activity.getActivity();
                            List<String> desList = FortuneHtml.buildZhengTiYunChengHtml(activity, zhengTiYunCheng);
                            fragments.add(new MllArticleFragment(list, desList));
                        }
                        if (liuYueYunShi != null) {
                            List<String> list = FortuneHtml.getShengXiaoLiuYueTitles(liuYueYunShi);
                            BaseFragmentActivity activity = MllShengXiaoResultActivity.this;
                            activity.getActivity();
                            List<String> desList = FortuneHtml.buildShengXiaoLiuYueHtml(activity, liuYueYunShi);
                            fragments.add(new MllArticleFragment(list, desList));
                        }
                        if (kaiYunJingLang != null) {
                            BaseFragmentActivity activity = MllShengXiaoResultActivity.this;
                            activity.getActivity();
                            String htm = FortuneHtml.buildKaiYunHtml(activity, kaiYunJingLang);
                            // This page is built from a single HTML string rather than title and
                            // description lists, and it also receives shengXiaoIndex.
                            fragments.add(new MllArticleFragment(htm, true, shengXiaoIndex));
                        }

                        adapter = new MllPagerAdapter(MllShengXiaoResultActivity.this, getSupportFragmentManager(), fragments);
                        viewPager.setAdapter(adapter);
                        pagerLoadStateView.hide();
                    }

                    @Override
                    public void onCacheSuccess(Response<ShengXiaoYunChengBean> response) {
                        // h handles its response exactly as d does.
                        onSuccess(response);
                    }
                });
    }

    @Override
    protected void initFragments() {
        String[] titles = getResources().getStringArray(R.array.year_2021_mll_sx_result_title);
        tabs = new ArrayList<>();
        tabs.add(new TabItem(0, titles[0], R.color.mll_tab_textcolor_fenghong_sel));
        tabs.add(new TabItem(1, titles[1], R.color.mll_tab_textcolor_fenghong_sel));
        tabs.add(new TabItem(2, titles[2], R.color.mll_tab_textcolor_fenghong_sel));
        tabs.add(new TabItem(3, titles[3], R.color.mll_tab_textcolor_fenghong_sel));
    }


    public void setupTitleBarResult() {
        setIndicatorBackground(R.color.mll_zhuse_fenhong);
        setCursorStyle(R.drawable.mll_shengxiao_titleindicator, getResources().getColor(R.color.mll_youbiao_fenhong));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setupTitleBarResult();
        // This is read before super.onCreate, so anything the base creation runs sees the chosen
        // index rather than 0. The key must match the extra written by
        // MllShengXiaoYunChenActivity. With no extra, the index is 0.
        shengXiaoIndex = getIntent().getIntExtra("exras_index", 0);
        super.onCreate(savedInstanceState);

        // display_comment is set to true only while is_mark_done is false. Once is_mark_done is
        // true, this screen leaves display_comment unchanged.
        if (!PrefsHelper.getBoolean(this, "is_mark_done")) {
            PrefsHelper.putBoolean(this, "display_comment", true);
        }

        setAnimIn(false);
        final String[] loots_m = getResources().getStringArray(R.array.year_2021_mll_sx_result_title);
        this.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The event label is the tab title at the selected position, so the title array
                // needs an entry for every page position.
                MobclickAgent.onEvent(MllShengXiaoResultActivity.this, MenuItems.menuItems[2], loots_m[position]);
            }
        });
    }

    // Swaps the first two zodiac positions
    private int mapIndex(int shengXiaoIndex) {
        // Other indexes pass through unchanged, so 5 returns 5. MllShengXiaoYunChenActivity swaps
        // 0 and 1 as well, but only when the default and current years match.
        if (shengXiaoIndex == 0) {
            shengXiaoIndex = 1;
        } else if (shengXiaoIndex == 1) {
            shengXiaoIndex = 0;
        }
        return shengXiaoIndex;
    }
}
