/*
 * Tests the day-picking screens. pickFirstItem opens MllZeRiActivity from menu entry 5, taps the
 * first item of its expandable list and builds the month-choosing screen from the intent that tap
 * starts. query taps months in the grid, presses the query button, waits for results and then runs
 * 600 ms of looper time; after that the result rows, their collect checkboxes, the collect screen
 * and back-press handling are checked. NATIVE graphics mode measures text and lays out views as a
 * device does, and the height and position assertions depend on that.
 */
package oms.mmc.fortunetelling.fate.year_2021.mll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import oms.mmc.fortunetelling.fate.mll.view.CollectView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DayPickingTest extends FortuneScreenTest {

    private static MllZeRiTimeChooseActivity pickFirstItem() {
        MllMainActivity main = Robolectric.setupActivity(MllFreeMainAcitivity.class);
        ((ListView) main.findViewById(R.id.mll_main_menu)).performItemClick(null, 5, 5);
        // The controller is kept so the activity's lifecycle can be driven after the first pick.
        ActivityController<MllZeRiActivity> zeRi = Robolectric.buildActivity(MllZeRiActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        Intent intent = pickFirstItemOf(zeRi.get());
        // the user comes back from the months and picks again
        zeRi.pause().stop().restart().resume();
        // Picking again after the restart must start the same screen, so the list still works once
        // the activity returns to the foreground.
        assertEquals(intent.getComponent(), pickFirstItemOf(zeRi.get()).getComponent());
        // visible() attaches the activity to a window, so layout runs and window positions hold
        // real values.
        return Robolectric.buildActivity(MllZeRiTimeChooseActivity.class, intent).setup().visible().get();
    }

    private static Intent pickFirstItemOf(MllZeRiActivity zeRi) {
        // Runs pending main-thread work, such as filling the list, before the row is read.
        shadowOf(Looper.getMainLooper()).idle();
        ExpandableListView items = zeRi.findViewById(R.id.mll_ze_exlistview);
        // Builds child 0 of group 0 straight from the adapter, and its left text must be the first
        // item.
        View row = items.getExpandableListAdapter().getChildView(0, 0, false, null, items);
        TextView first = row.findViewById(R.id.mml_ex_item_left);
        assertEquals("嫁娶", first.getText().toString());
        first.performClick();
        return shadowOf(zeRi).getNextStartedActivity();
    }

    private static ListAdapter query(MllZeRiTimeChooseActivity choose, int... months) {
        GridView grid = choose.findViewById(R.id.mll_zeri_time_gv);
        for (int month : months) {
            // Clicks each month's cell at its grid position, with the position doubling as the
            // item id.
            grid.performItemClick(grid.getAdapter().getView(month, null, grid), month, month);
        }
        choose.findViewById(R.id.mll_zeri_chaxun).performClick();
        ListView results = choose.findViewById(R.id.mll_result_list);
        Idle.until(() -> results.getAdapter().getCount() > 0);
        // Once results have arrived, a further 600 ms lets delayed main-thread work run, so sizes
        // and positions are read after the results have opened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return results.getAdapter();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int windowTop(View view) {
        int[] at = new int[2];
        // Index 1 holds the view's y coordinate within its window.
        view.getLocationInWindow(at);
        return at[1];
    }

    private static void toggle(ListAdapter adapter, int position, ListView parent) {
        CollectView collect = adapter.getView(position, null, parent).findViewById(R.id.mll_collect_checkbox);
        // The click goes to the inner checkbox, not to the CollectView that wraps it.
        collect.findViewById(R.id.collect_cb).performClick();
    }

    @Test
    public void theDaysOfTheChosenMonthsAreListedCollectedAndRemoved() {
        MllZeRiTimeChooseActivity choose = pickFirstItem();
        assertEquals("宜:嫁娶", choose.getTopBar().getTopTextView().getText().toString());
        View query = choose.findViewById(R.id.mll_zeri_chaxun);
        // The query button must lie wholly inside the window's decor view.
        assertTrue(windowTop(query) + query.getHeight() <= choose.getWindow().getDecorView().getHeight());
        // Picking months 0 and 7 yields six days in all.
        ListAdapter days = query(choose, 0, 7);
        assertEquals(6, days.getCount());
        ListView list = choose.findViewById(R.id.mll_result_list);
        View months = choose.findViewById(R.id.mll_riqi_xz);
        // The results list must begin exactly at the bottom edge of the month area.
        assertEquals(windowTop(months) + months.getHeight(), windowTop(list));
        // a day fits the list whole, its text measured as a device does
        assertTrue(list.getChildAt(0).getHeight() <= list.getHeight());
        View row = days.getView(0, null, list);
        assertEquals("2022年1月6日 星期四", text(row, R.id.mll_zeri_result_gongli));
        assertEquals("辛丑年腊月初四", text(row, R.id.mll_zeri_result_nongli));
        assertEquals("己未", text(row, R.id.mll_zeri_result_ganzhi_content));
        assertEquals("牛", text(row, R.id.mll_zeri_result_chong_content));
        assertEquals("子时  午时  ", text(row, R.id.mll_zeri_result_jishi_content));
        // 月建 turns on each month's jie term: 小寒 is 1-5, 立秋 8-7 in 2022
        assertEquals("丑月", text(row, R.id.mll_zeri_result_yuejian_content));
        assertEquals("未月", text(days.getView(3, null, list), R.id.mll_zeri_result_yuejian_content));
        assertEquals("申月", text(days.getView(4, null, list), R.id.mll_zeri_result_yuejian_content));

        // Collects rows 0 and 3, so the collect screen opened by the second right button lists two
        // days.
        toggle(days, 0, list);
        toggle(days, 3, list);
        choose.getTopBar().getRightButton2().performClick();
        MllCollectActivity saved = Robolectric.buildActivity(MllCollectActivity.class, shadowOf(choose).getNextStartedActivity()).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView savedList = saved.findViewById(R.id.mll_collect_listview);
        assertEquals(2, savedList.getAdapter().getCount());

        // Tapping the first saved row's checkbox takes that day out of the collection.
        View box = savedList.getChildAt(0).findViewById(R.id.collect_cb);
        box.performClick();
        // the box takes no tap while it breaks
        assertFalse(box.isClickable());
        // After 2000 ms of looper time the removal has finished and one day remains.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(1, savedList.getAdapter().getCount());

        // A new collect screen reads the stored collection, which shows the removal was saved and
        // did not just leave the adapter.
        MllCollectActivity again = Robolectric.setupActivity(MllCollectActivity.class);
        assertEquals(1, ((ListView) again.findViewById(R.id.mll_collect_listview)).getAdapter().getCount());
    }

    @Test
    public void aSecondBackDuringTheCollapseLeavesTheResultsClosedOnce() {
        MllZeRiTimeChooseActivity choose = pickFirstItem();
        query(choose, 0);
        // Two back presses in a row while the results close must close them only once: the query
        // button returns to its start text and the activity stays open.
        choose.onBackPressed();
        choose.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(choose.getString(R.string.year_2021_mll_zeri_timecloose_start), text(choose.getWindow().getDecorView(), R.id.mll_zeri_chaxun));
        assertFalse(choose.isFinishing());
        // With the results already closed, one more back finishes the activity.
        choose.onBackPressed();
        assertTrue(choose.isFinishing());
    }

    @Test
    public void noMonthPickedKeepsTheQueryOff() {
        MllZeRiTimeChooseActivity choose = pickFirstItem();
        // Until a month is picked the query button takes no click, and picking month 2 turns it
        // on.
        assertFalse(choose.findViewById(R.id.mll_zeri_chaxun).isClickable());
        GridView grid = choose.findViewById(R.id.mll_zeri_time_gv);
        grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
        assertTrue(choose.findViewById(R.id.mll_zeri_chaxun).isClickable());
    }
}
