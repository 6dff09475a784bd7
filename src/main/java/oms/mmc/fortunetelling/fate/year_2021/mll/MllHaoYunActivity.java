/*
 * Shows the "good fortune" feng shui content for the current app year as swipeable article tabs.
 * initFragments builds four fixed tab items from a string array, and initTabs requests the data
 * through MllRequestFactory. Each non-null section of the response becomes an MllArticleFragment
 * in a fixed order, and the fragments are then put into a new MllPagerAdapter on the inherited
 * viewPager. A failed request shows a retry action on the load-state view, and the retry calls
 * initTabs again. onCreate applies the blue theme before the base setup and logs an analytics
 * event with the tab title each time a page is selected.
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

import oms.mmc.fortunetelling.fate.mll.view.TabItem;
import oms.mmc.fortunetelling.fate.year_2021.mll.app.PagerScrollerActivity;
import oms.mmc.fortunetelling.fate.year_2021.mll.bean.HaoYunFengShuiZhenBean;
import oms.mmc.fortunetelling.fate.year_2021.mll.date.FortuneHtml;
import oms.mmc.fortunetelling.fate.year_2021.mll.util.MenuLabels;
import oms.mmc.fortunetelling.fate.year_2021.mll.util.ShareHelper;
import oms.mmc.fortunetelling.fate.year_2021.mll.net.JsonResponseConverter;
import oms.mmc.fortunetelling.fate.year_2021.mll.net.MllRequestFactory;
import oms.mmc.fortunetelling.fate.year_2021.mll.view.MllArticleFragment;
import oms.mmc.app.fate.core.AppInfo;
import oms.mmc.ui.pager.adapter.base.MllPagerAdapter;

public class MllHaoYunActivity extends PagerScrollerActivity {


    /**
     * Used as the request tag, so requests from this screen share one tag.
     */
    public static final String TAG = MllHaoYunActivity.class.getSimpleName();


    @Override
    public void onRightButtonClick(ImageButton mButton) {
        ShareHelper.shareImageByIndex(1, MllHaoYunActivity.this);
    }


    @Override
    public void initContent() {
        getTopBar().getTopTextView().setText(getString(R.string.mll_haoyunfengshuizhen));
        setTopBarBackground(R.color.mll_zhuse_lan);
    }



    @Override
    protected void initTabs() {

        // The request is keyed by the year from AppInfo, so the content changes with the
        // configured year rather than the device clock.
        MllRequestFactory.getInstance().buildFengShuiRequest(this, TAG, AppInfo.getInstance().getYear())
                .execute(new JsonResponseConverter<HaoYunFengShuiZhenBean>() {
            @Override
            public void onCacheSuccess(Response<HaoYunFengShuiZhenBean> response) {
                // A cached response goes through the same path as a network response, so content
                // can show before or without a network reply.
                onSuccess(response);
            }

            @Override
            public void onError(Response<HaoYunFengShuiZhenBean> response) {
                super.onError(response);
                // The failure view's click handler calls initTabs again, which sends a new request
                // with the same tag and year.
                pagerLoadStateView.setFail(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        initTabs();
                    }
                });
            }

            @Override
            public void onSuccess(Response<HaoYunFengShuiZhenBean> response) {
                HaoYunFengShuiZhenBean haoYunFengShuiZhenBean = response.body();
                HaoYunFengShuiZhenBean.HaoYunBuJuBean haoYunBuJuBean = haoYunFengShuiZhenBean.getHaoYunBuJu();
                HaoYunFengShuiZhenBean.JiaJuFengShuiBean jiaJuFengShuiBean = haoYunFengShuiZhenBean.getJiaJuFengShui();
                HaoYunFengShuiZhenBean.BanGongShiFengShuiBean banGongShiFengShuiBean = haoYunFengShuiZhenBean.getBanGongShiFengShui();
                HaoYunFengShuiZhenBean.JianYiFengShuiZhenBean jianYiFengShuiZhenBean = haoYunFengShuiZhenBean.getJianYiFengShuiZhen();

                //好运布局
                if (haoYunBuJuBean != null) {
                    List<String> btns = FortuneHtml.getHaoYunBuJuTitles(haoYunBuJuBean);
                    List<String> contents = FortuneHtml.buildHaoYunBuJuHtml(MllHaoYunActivity.this, haoYunBuJuBean);
                    fragments.add(new MllArticleFragment(btns, contents));
                }

                //家居风水解
                if (jiaJuFengShuiBean != null) {
                    List<String> btns = FortuneHtml.getJiaJuTitles(jiaJuFengShuiBean);
                    List<String> contents = FortuneHtml.buildJiaJuHtml(MllHaoYunActivity.this, jiaJuFengShuiBean);
                    fragments.add(new MllArticleFragment(btns, contents));
                }

                //办公室风水谈
                if (banGongShiFengShuiBean != null) {
                    String intro = FortuneHtml.getBanGongShiFirstText(banGongShiFengShuiBean);
                    List<String> btns = FortuneHtml.getBanGongShiTitles(banGongShiFengShuiBean);
                    List<String> contents = FortuneHtml.buildBanGongShiHtml(MllHaoYunActivity.this, banGongShiFengShuiBean);
                    // The office and simple feng shui sections use the three-argument constructor,
                    // which adds an intro text above the titled contents.
                    fragments.add(new MllArticleFragment(intro, btns, contents));
                }

                //简易风水镇
                if (jianYiFengShuiZhenBean != null) {
                    String intro = FortuneHtml.getJianYiFirstText(jianYiFengShuiZhenBean);
                    List<String> householdTitles = FortuneHtml.getJianYiTitles(MllHaoYunActivity.this, jianYiFengShuiZhenBean);
                    List<String> householdContents = FortuneHtml.buildJianYiHtml(MllHaoYunActivity.this, jianYiFengShuiZhenBean);
                    fragments.add(new MllArticleFragment(intro, householdTitles, householdContents));
                }
                // The adapter is built only after all fragments are collected, so the pager shows
                // nothing until a response arrives.
                adapter = new MllPagerAdapter(MllHaoYunActivity.this, getSupportFragmentManager(), fragments);
                viewPager.setAdapter(adapter);

                // The load-state view is hidden only on success; on error it stays visible as the
                // retry screen.
                pagerLoadStateView.hide();
            }
        });
    }


    @Override
    protected void initFragments() {
        // The titles array must hold at least four entries, because indexes 0 to 3 are read
        // directly.
        String[] titles = getResources().getStringArray(R.array.mll_haoyun_titles);
        this.tabs = new ArrayList<TabItem>();
        // Each tab stores its index, its title and the blue selected-text colour.
        tabs.add(new TabItem(0, titles[0], R.color.mll_tab_textcolor_lan_sel));
        tabs.add(new TabItem(1, titles[1], R.color.mll_tab_textcolor_lan_sel));
        tabs.add(new TabItem(2, titles[2], R.color.mll_tab_textcolor_lan_sel));
        tabs.add(new TabItem(3, titles[3], R.color.mll_tab_textcolor_lan_sel));

    }


    /**
     * Sets the indicator background and the cursor drawable and colour for the blue theme of this
     * screen.
     */
    public void applyTheme() {
        setIndicatorBackground(R.color.mll_zhuse_lan);
        setCursorStyle(R.drawable.mll_haoyun_titleindicator,
                getResources().getColor(R.color.mll_youbiao_lan));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, so the style values are already set when the base class
        // runs its own creation code.
        applyTheme();
        super.onCreate(savedInstanceState);
        final String[] titles = getResources().getStringArray(R.array.mll_haoyun_titles);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // The event label is the title at the selected position, so pages are matched to
                // titles by index.
                MobclickAgent.onEvent(MllHaoYunActivity.this, MenuLabels.LABELS[1], titles[position]);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
