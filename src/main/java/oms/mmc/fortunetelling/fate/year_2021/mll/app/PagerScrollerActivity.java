/*
 * Pager screen built on the fragment activity: a TitleIndicator tab strip above a ViewPager, kept
 * in step through the page-change callbacks. The pager is set up not in onCreate but in onAnimEnd,
 * so it is filled after the entry transition has finished, or at start when there is none.
 * Subclasses fill tabs, fragments and adapter from initTabs and initFragments, and may set cursor
 * and indicator styling before setup.
 */
package oms.mmc.fortunetelling.fate.year_2021.mll.app;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.talvavan.pay.LoadStateView;

import java.util.ArrayList;

import oms.mmc.ui.pager.adapter.base.MllPagerAdapter;
import oms.mmc.util.ActivityUtils;
import oms.mmc.fortunetelling.fate.mll.view.TabItem;
import oms.mmc.fortunetelling.fate.mll.view.TitleIndicator;
import oms.mmc.fortunetelling.fate.year_2021.mll.R;

public abstract class PagerScrollerActivity extends MllFragmentActivity implements ViewPager.OnPageChangeListener {
	protected ArrayList<TabItem> tabs;
	protected ArrayList<Fragment> fragments;
	protected MllPagerAdapter adapter;
	private TitleIndicator titleIndicator;
	public ViewPager viewPager;
	private int indicatorBackground;
	/**
	 * Cursor and background settings treat 0 as unset; setupPager applies each one only when it is
	 * non-zero.
	 */
	private int cursorPosition;
	private int cursorColor;
	/**
	 * Index of the tab selected when the pager is first set up; it must lie within tabs.
	 */
	private int defaultTab = 0;
	protected LoadStateView pagerLoadStateView;//加载
	protected abstract void initTabs();
	
	protected abstract void initFragments();
	
	/**
	 * Shows the pager loading view, asks the subclass for tabs and fragments, applies the styling,
	 * then binds the indicator and the pager to each other.
	 */
	private void setupPager() {
		pagerLoadStateView = (LoadStateView) findViewById(R.id.loadStateView);
		pagerLoadStateView.showLoading();
		// tabs is read right after these calls, so initTabs must leave it non-null.
		initTabs();
		initFragments();
		if (cursorPosition != 0) {
			titleIndicator.setCursor(cursorPosition);
		}
		if (cursorColor != 0) {
			titleIndicator.setCursorColor(cursorColor);
		}
		if (indicatorBackground != 0) {
			titleIndicator.setBackgroundColor(getResources().getColor(indicatorBackground));
		}
		titleIndicator.setUpTabs(tabs, viewPager);
		viewPager.setAdapter(adapter);
		int number=4;
		// The default tab is selected while the offscreen limit is 1; afterwards the limit is
		// raised to 4 pages on each side.
		viewPager.setOffscreenPageLimit(1);
		viewPager.addOnPageChangeListener(this);
		try {
			// An index outside tabs, e.g. 3 with three tabs, throws IndexOutOfBoundsException,
			// which the catch below does not handle.
			if (defaultTab < 0 || defaultTab >= tabs.size()) {
				throw new IndexOutOfBoundsException();
			}
			titleIndicator.setDefaultTab(defaultTab);
			viewPager.setCurrentItem(defaultTab);
		}catch (NullPointerException e){
			throw e;
		}
		viewPager.setOffscreenPageLimit(number);
		titleIndicator.requestLayout();
	}
	
	@Override
	public void onAnimEnd() {
		// The adapter check makes setup run only once, even though onAnimEnd may be called on
		// every onStart.
		if (viewPager.getAdapter() == null) {
			setupPager();
		}
	}
	
	public void setIndicatorBackground(int backgroundColor) {
		indicatorBackground = backgroundColor;
	}
	
	@Override
	public void setTopBarBackground(int color) {
		super.setTopBarBackground(color);
	}
	
	public void setCursorStyle(int position, int color) {
		cursorPosition = position;
		cursorColor = color;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fragments = new ArrayList<Fragment>();
		// Goes through the overridden setContentView, so this layout is placed in the shared
		// frame's content area and the views below can be found.
		setContentView(R.layout.year_2021_activity_mll_pagerscroller);
		requestTopView(false);
		requestAds(false);
		titleIndicator = (TitleIndicator) findViewById(R.id.title);
		viewPager = (ViewPager) findViewById(R.id.vPager);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Turns page index plus offset into a pixel scroll for the indicator: width 1080, margin
		// 0, position 1 and a 540 px offset give 1620.
		int width = viewPager.getWidth() + viewPager.getPageMargin();
		titleIndicator.setScrollPosition(position * width + positionOffsetPixels);
	}

	@Override
	public void onPageSelected(int position) {
		titleIndicator.setCurrentTab(position);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		// Set before super.onResume, which may start the entry transition, so the rectangles stop
		// 104 dp below the top, e.g. 312 px at density 3.
		offsetHeight = ActivityUtils.dipToPx(this, 104.0F);
		super.onResume();
	}
}
