/*
 * Shows a four-page guide in a GuideViewPager over a shared background bitmap, with a radio-button
 * row of dots that follows the current page. Only the last GuideFragment is created with the true
 * flag. An intent extra can switch off the activity transition animation on the first resume.
 */
package oms.mmc.fortunetelling.fate.year_2021.mll;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.app.fragment.BaseFragmentActivity;
import oms.mmc.fortunetelling.fate.mll.view.GuideViewPager;
import oms.mmc.fortunetelling.fate.year_2021.mll.adapter.FragmentListPagerAdapter;
import oms.mmc.fortunetelling.fate.year_2021.mll.fragment.GuideFragment;

public class MllGuideActivity extends BaseFragmentActivity {

    GuideViewPager viewPager;
    RadioGroup pointsGroup;  //底下的点的容器
    FragmentListPagerAdapter pagerAdapter;
    /**
     * Defaults to true, so the normal transition plays unless the launching intent passes false.
     */
    private boolean animSwitch  = true;//过渡动画

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.year_2021_activity_mll_guide);

        animSwitch = getIntent().getBooleanExtra("mll_anim_activity_switch", true);
        viewPager = findViewById(R.id.mll_guide_viewpager);
        initPages();
        pointsGroup = findViewById(R.id.mll_points);
        // Marks the first dot at start, because the page listener fires only when the page
        // changes.
        pointsGroup.check(R.id.mll_point_00);
    }

    private void initPages() {
        viewPager.setBackGroud(BitmapFactory.decodeResource(getResources(), R.drawable.mll_guide_bg));
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new GuideFragment(0, false));
        fragments.add(new GuideFragment(1, false));
        fragments.add(new GuideFragment(2, false));
        fragments.add(new GuideFragment(3, true));

        pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // The dot for a page is found by adding the page position to the first dot's id,
                // so this works only if the four dot ids are consecutive resource ids.
                pointsGroup.check(R.id.mll_point_00 + position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    protected void onResume() {
        //activity动画过渡
        if (!animSwitch) {
            // The transition is suppressed on the first resume only; resetting the flag lets later
            // resumes animate normally.
            overridePendingTransition(0, 0);
            animSwitch = true;
        }
        super.onResume();
    }

}
