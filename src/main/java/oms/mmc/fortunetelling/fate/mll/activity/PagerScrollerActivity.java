/*
 * Tabbed activity that places a ViewPager and a TitleIndicator inside the animated frame and
 * builds the pager only from onAnimFinished. Subclasses fill tabFragments in initTabs and
 * pagerAdapter in initPages. setupPager then styles the indicator, links it to the pager and opens
 * defaultTab, and the page callbacks keep the indicator cursor in step with scrolling.
 */
package oms.mmc.fortunetelling.fate.mll.activity;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import oms.mmc.fortunetelling.fate.mll.view.TabItem;
import oms.mmc.fortunetelling.fate.mll.view.TitleIndicator;
import oms.mmc.mailingling.lia_base.R;
import oms.mmc.ui.pager.adapter.base.MllPagerAdapter;
import oms.mmc.util.ActivityUtils;

public abstract class PagerScrollerActivity extends MllFragmentActivity implements ViewPager.OnPageChangeListener {

    private TitleIndicator titleIndicator;

    public ViewPager viewPager;
    protected ArrayList<TabItem> tabFragments;
    protected MllPagerAdapter pagerAdapter;
    private int defaultTab = 0;
    private int backgroundColorRes = 0;
    private int cursorRes = 0;
    private int cursorColorRes;

    protected abstract void initTabs();

    protected abstract void initPages();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new ArrayList<TabItem>();
        // Goes through the frame's override, so this layout lands inside mll_content_layout.
        setContentView(R.layout.activity_mll_pagerscroller);

        requestTopView(false);
        requestAds(false);

        titleIndicator = (TitleIndicator) findViewById(R.id.title);
        viewPager = (ViewPager) findViewById(R.id.vPager);

    }

    private void setupPager() {
        initTabs();
        initPages();

        if (cursorRes != 0) {
            titleIndicator.setCursor(cursorRes);
        }
        if (cursorColorRes != 0) {
            titleIndicator.setCursorColor(cursorColorRes);
        }
        if (backgroundColorRes != 0) {
            titleIndicator.setBackgroundColor(getResources().getColor(backgroundColorRes));
        }

        titleIndicator.setUpTabs(tabFragments, viewPager);
        viewPager.setAdapter(pagerAdapter);

        // Limit 1 while the default tab is selected, then 4 afterwards.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setOnPageChangeListener(this);
        try {
            // defaultTab must index tabFragments: an out-of-range value throws
            // IndexOutOfBoundsException, and a null list throws NullPointerException, which is
            // rethrown.
            if (defaultTab < 0 || defaultTab >= tabFragments.size()) {
                String.valueOf(defaultTab);
                throw new IndexOutOfBoundsException();
            }

            titleIndicator.setDefaultTab(defaultTab);
            viewPager.setCurrentItem(defaultTab);
        } catch (NullPointerException e) {
            throw e;
        }
        viewPager.setOffscreenPageLimit(4);
        titleIndicator.requestLayout();
    }

    @Override
    protected void onResume() {
        // Set before super.onResume, whose entry sweep uses it as the end top; for example, 104 dp
        // is 312 px at density 3.
        statusBarHeight = ActivityUtils.dipToPx(getActivity(), 104.0F);
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Absolute scroll offset: width 1080, margin 0, position 2 and offset 540 give 1080 × 2 +
        // 540 = 2700 px.
        titleIndicator
                .setScrollPosition((viewPager.getWidth() + viewPager.getPageMargin()) * position + positionOffsetPixels);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // don't do anything
    }

    @Override
    public void onPageSelected(int position) {
        titleIndicator.setCurrentTab(position);
    }

    @Override
    public void onAnimFinished() {
        // The adapter doubles as a done flag, so repeated onAnimFinished calls from onStart build
        // the pager only once.
        if (viewPager.getAdapter() == null) {
            setupPager();
        }
    }

}
