/*
 * Checks the guide screen's four-page ViewPager under Robolectric. The first test checks that the
 * RadioGroup of dots follows the current page, that only the last page shows its button, and that
 * clicking that button starts MllFreeMainAcitivity and finishes the guide. The second test
 * recreates the activity on each page in turn. It checks that the page, the last page's button and
 * the checked dot all survive the rebuild from saved state.
 */
package oms.mmc.fortunetelling.fate.year_2021.mll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.RadioGroup;

import androidx.viewpager.widget.ViewPager;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MllGuideActivityTest extends FortuneScreenTest {

    @Test
    public void dotsFollowThePagesAndTheLastPageEntersTheMainScreen() {
        MllGuideActivity guide = Robolectric.setupActivity(MllGuideActivity.class);
        ViewPager pager = guide.findViewById(R.id.mll_guide_viewpager);
        RadioGroup points = guide.findViewById(R.id.mll_points);
        // Before any swipe the adapter holds four pages and the first dot is checked.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(R.id.mll_point_00, points.getCheckedRadioButtonId());

        // Passing false for smoothScroll makes the page change at once, so dot 02 can be read
        // without idling.
        pager.setCurrentItem(2, false);
        assertEquals(R.id.mll_point_02, points.getCheckedRadioButtonId());
        pager.setCurrentItem(3, false);
        // Draining the main looper runs any page-change work the pager posted, before the dot for
        // page 3 is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.mll_point_03, points.getCheckedRadioButtonId());

        // Every page inflates the button; only the last page shows it.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // The visibility check picks the page whose last-page layout is shown, so the click is
            // only tried on the final page.
            if (page.findViewById(R.id.guide_last_layout).getVisibility() == View.VISIBLE) {
                assertTrue(page.findViewById(R.id.mll_guide_nextbut).performClick());
            }
        }
        // The half-second idle lets a delayed start of the main screen run; without it
        // getNextStartedActivity could still be null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(MllFreeMainAcitivity.class.getName(),
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void turnedOnEachPageTheGuideKeepsThePageAndTheLastOneItsButton() {
        // A new controller for each page means every recreate starts from the one page just set.
        for (int page = 0; page < 4; page++) {
            ActivityController<MllGuideActivity> controller = Robolectric.buildActivity(MllGuideActivity.class).setup();
            ((ViewPager) controller.get().findViewById(R.id.mll_guide_viewpager)).setCurrentItem(page, false);
            // recreate() destroys the activity and builds a new one from saved state, so
            // everything below reads the new instance through controller.get().
            controller.recreate();
            ViewPager pager = controller.get().findViewById(R.id.mll_guide_viewpager);
            assertEquals(page, pager.getCurrentItem());
            // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>", so
            // this finds the fragment for the restored page.
            View shown = controller.get().getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.mll_guide_viewpager + ":" + page).getView();
            assertEquals(page == 3, shown.findViewById(R.id.guide_last_layout).getVisibility() == View.VISIBLE);
            // The check assumes the dot ids mll_point_00 to mll_point_03 are consecutive resource
            // ids, so page 2 expects mll_point_00 + 2.
            assertEquals(R.id.mll_point_00 + page, ((RadioGroup) controller.get().findViewById(R.id.mll_points)).getCheckedRadioButtonId());
        }
    }
}
