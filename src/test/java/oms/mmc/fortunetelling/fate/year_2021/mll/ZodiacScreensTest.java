/*
 * Opens the zodiac grid from menu row 3 of the free main screen. It then follows picks into the
 * result and explanation screens, which are built from the intents the grid starts. zhenYanOfPick
 * leaves and re-enters the grid around each result, as navigation would, so one grid can serve
 * several picks. Its title-plus-text string shows that each pick gets its own result.
 */
package oms.mmc.fortunetelling.fate.year_2021.mll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import oms.mmc.app.WebBrowserActivity;

@RunWith(RobolectricTestRunner.class)
public class ZodiacScreensTest extends FortuneScreenTest {

    private static ActivityController<MllShengXiaoYunChenActivity> openGrid() {
        // MllFreeMainAcitivity is assigned to MllMainActivity here, so the free screen is a
        // subclass of it.
        MllMainActivity main = Robolectric.setupActivity(MllFreeMainAcitivity.class);
        ((ListView) main.findViewById(R.id.mll_main_menu)).performItemClick(null, 3, 3);
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(MllShengXiaoYunChenActivity.class, intent).setup();
    }

    /** Picks a zodiac, reads its result and comes back to the grid, as back does. */
    private static String zhenYanOfPick(ActivityController<MllShengXiaoYunChenActivity> grid, int position) {
        GridView cells = grid.get().findViewById(R.id.mml_shengxiao_gv);
        // Passes the cell view too, so a listener that reads the clicked view gets a real one.
        cells.performItemClick(cells.getChildAt(position), position, position);
        // The result screen is started after a delay; 600 ms of looper time lets it happen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Intent intent = shadowOf(grid.get()).getNextStartedActivity();
        // Stops the grid as leaving it would; restart().resume() below brings it back, so the next
        // pick clicks a resumed screen.
        grid.pause().stop();
        MllShengXiaoResultActivity result = Robolectric.buildActivity(MllShengXiaoResultActivity.class, intent).setup().get();
        // The result pager's adapter is set asynchronously; four pages are expected.
        Idle.until(() -> result.viewPager.getAdapter() != null);
        assertEquals(4, result.viewPager.getAdapter().getCount());
        TextView zhenYan = result.getSupportFragmentManager().getFragments().get(0).getView()
                .findViewById(R.id.mll_shengxiao_head_zhenyan_content);
        grid.restart().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Joins the result's title with the first page's zhenyan text, so a test can check both
        // the zodiac name and its text with one startsWith.
        return result.getTopBar().getTopTextView().getText() + " " + zhenYan.getText();
    }

    @Test
    public void eachPickedZodiacGetsItsOwnResult() {
        ActivityController<MllShengXiaoYunChenActivity> grid = openGrid();
        assertEquals(12, ((GridView) grid.get().findViewById(R.id.mml_shengxiao_gv)).getAdapter().getCount());
        // Positions 0 and 2 must give different zodiacs, 虎 and 兔, each with text of its own.
        assertTrue(zhenYanOfPick(grid, 0).startsWith("虎 属虎人"));
        assertTrue(zhenYanOfPick(grid, 2).startsWith("兔 属兔人"));
    }

    @Test
    public void theGreatExplanationShowsFourTabsAndTheIntroOpensItsPage() {
        MllShengXiaoYunChenActivity grid = openGrid().get();
        TextView daJieShuo = grid.findViewById(R.id.mll_sxyc_dajieshuo);
        assertEquals("虎年生肖大解说", daJieShuo.getText().toString());
        daJieShuo.performClick();
        Intent intent = shadowOf(grid).getNextStartedActivity();
        MllShengXiaoDaJieShuoActivity explanation = Robolectric.buildActivity(MllShengXiaoDaJieShuoActivity.class, intent).setup().get();
        Idle.until(() -> explanation.viewPager.getAdapter() != null);
        assertEquals(4, explanation.viewPager.getAdapter().getCount());
        assertEquals("虎年生肖大解说", explanation.getTopBar().getTopTextView().getText().toString());

        // The intro link opens the in-app browser, with a URL that must contain mllintro.
        grid.findViewById(R.id.mll_sxyc_dsjj).performClick();
        Intent web = shadowOf(grid).getNextStartedActivity();
        assertEquals(WebBrowserActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra(WebBrowserActivity.EXTRA_URL).contains("mllintro"));
    }
}
