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

import java.time.Duration;

import oms.mmc.fortunetelling.fate.mll.view.CollectView;

@RunWith(RobolectricTestRunner.class)
public class DayPickingTest extends FortuneScreenTest {

    private static MllZeRiTimeChooseActivity pickFirstItem() {
        MllMainActivity main = Robolectric.setupActivity(MllFreeMainAcitivity.class);
        ((ListView) main.findViewById(R.id.mll_main_menu)).performItemClick(null, 5, 5);
        MllZeRiActivity zeRi = Robolectric.buildActivity(MllZeRiActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ExpandableListView items = zeRi.findViewById(R.id.mll_ze_exlistview);
        View row = items.getExpandableListAdapter().getChildView(0, 0, false, null, items);
        TextView first = row.findViewById(R.id.mml_ex_item_left);
        assertEquals("嫁娶", first.getText().toString());
        first.performClick();
        Intent intent = shadowOf(zeRi).getNextStartedActivity();
        return Robolectric.buildActivity(MllZeRiTimeChooseActivity.class, intent).setup().visible().get();
    }

    private static ListAdapter query(MllZeRiTimeChooseActivity choose, int... months) {
        GridView grid = choose.findViewById(R.id.mll_zeri_time_gv);
        for (int month : months) {
            grid.performItemClick(grid.getAdapter().getView(month, null, grid), month, month);
        }
        choose.findViewById(R.id.mll_zeri_chaxun).performClick();
        ListView results = choose.findViewById(R.id.mll_result_list);
        Idle.until(() -> results.getAdapter().getCount() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return results.getAdapter();
    }

    private static void toggle(ListAdapter adapter, int position, ListView parent) {
        CollectView collect = adapter.getView(position, null, parent).findViewById(R.id.mll_collect_checkbox);
        collect.findViewById(R.id.collect_cb).performClick();
    }

    @Test
    public void theDaysOfTheChosenMonthsAreListedCollectedAndRemoved() {
        MllZeRiTimeChooseActivity choose = pickFirstItem();
        assertEquals("宜:嫁娶", choose.getTopBar().getTopTextView().getText().toString());
        ListAdapter days = query(choose, 0, 4);
        assertEquals(6, days.getCount());
        View row = days.getView(0, null, choose.findViewById(R.id.mll_result_list));
        assertEquals("2022年1月6日 星期四", ((TextView) row.findViewById(R.id.mll_zeri_result_gongli)).getText().toString());
        assertEquals("辛丑年腊月初四", ((TextView) row.findViewById(R.id.mll_zeri_result_nongli)).getText().toString());
        assertEquals("己未", ((TextView) row.findViewById(R.id.mll_zeri_result_ganzhi_content)).getText().toString());
        assertEquals("牛", ((TextView) row.findViewById(R.id.mll_zeri_result_chong_content)).getText().toString());

        ListView list = choose.findViewById(R.id.mll_result_list);
        toggle(days, 0, list);
        toggle(days, 3, list);
        choose.getTopBar().getRightButton2().performClick();
        MllCollectActivity saved = Robolectric.buildActivity(MllCollectActivity.class, shadowOf(choose).getNextStartedActivity()).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView savedList = saved.findViewById(R.id.mll_collect_listview);
        assertEquals(2, savedList.getAdapter().getCount());

        savedList.getChildAt(0).findViewById(R.id.collect_cb).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(1, savedList.getAdapter().getCount());

        MllCollectActivity again = Robolectric.setupActivity(MllCollectActivity.class);
        assertEquals(1, ((ListView) again.findViewById(R.id.mll_collect_listview)).getAdapter().getCount());
    }

    @Test
    public void noMonthPickedKeepsTheQueryOff() {
        MllZeRiTimeChooseActivity choose = pickFirstItem();
        assertFalse(choose.findViewById(R.id.mll_zeri_chaxun).isClickable());
        GridView grid = choose.findViewById(R.id.mll_zeri_time_gv);
        grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
        assertTrue(choose.findViewById(R.id.mll_zeri_chaxun).isClickable());
    }
}
