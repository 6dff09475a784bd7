/*
 * Drives the personal fortune flow from start to end. The test opens it from the main menu's third
 * entry, sets the four NumberPicker columns in the birth date popup, and confirms either through a
 * WarnDialog or the next button. It then opens MllGeRenResultActivity with the intent the input
 * screen started. The tests check that each birth date gets its own result, that locked groups
 * open PayDialog, that a paid order from TalvavanPayServer or a stored purchase unlocks them
 * exactly once, and that the day column follows solar and lunar month lengths.
 */
package oms.mmc.fortunetelling.fate.year_2021.mll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velviria.talvavan.plugin.talvavan_database.control.iml.OrderDbCotroller;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import oms.mmc.fortunetelling.fate.year_2021.mll.view.MllArticleFragment;
import oms.mmc.fortunetelling.fate.year_2021.mll.view.PayDialog;
import oms.mmc.mll.dialog.WarnDialog;
import oms.mmc.mll.lib.core.dialog.MllDialog;
import standin.TalvavanPayServer;

@RunWith(RobolectricTestRunner.class)
public class PersonalFortuneTest extends FortuneScreenTest {

    @After
    public void clearOrders() {
        // Runs after every test and deletes every stored order, so one test's purchase cannot
        // unlock another test's result.
        OrderDbCotroller.getInstance(RuntimeEnvironment.getApplication()).deleteAll();
    }

    /**
     * Walks the tree depth-first: it takes the root, then each child by index. Matches therefore
     * come in layout order, which makes columns.get(0) the first NumberPicker. The method fills
     * and returns the list it is given, so callers pass a fresh ArrayList.
     */
    private static <T extends View> List<T> find(View root, Class<T> type, List<T> found) {
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                find(((ViewGroup) root).getChildAt(i), type, found);
            }
        }
        return found;
    }

    private static void idle(long millis) {
        // Moves the main looper clock forward by millis and runs every delayed message that falls
        // due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Opens the personal fortune from the menu and its birth date picker. */
    private static MllGeRenYunChengActivity openPicker() {
        MllMainActivity main = Robolectric.setupActivity(MllFreeMainAcitivity.class);
        ((ListView) main.findViewById(R.id.mll_main_menu)).performItemClick(null, 2, 2);
        MllGeRenYunChengActivity input = Robolectric.buildActivity(MllGeRenYunChengActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().visible().get();
        input.findViewById(R.id.mll_geren_time_xuanze).performClick();
        return input;
    }

    /** Turns a picker's column to a value as the user's scroll does, telling its listener. */
    private static void scrollTo(NumberPicker column, int value) throws ReflectiveOperationException {
        // NumberPicker.setValue does not notify its OnValueChangeListener. The private
        // setValueInternal(value, true) does, as a user scroll would, so the day column is
        // recomputed.
        Method setValue = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
        setValue.setAccessible(true);
        setValue.invoke(column, value, true);
    }

    /** Picks a solar birth date and hour in the screen's picker and runs on to the result screen. */
    private static MllGeRenResultActivity resultFor(int year, int month, int day, int hour) {
        // Chains the helpers: build the intent through the picker, open the result activity, then
        // wait for its pages.
        return built(opened(resultIntentFor(year, month, day, hour)));
    }

    private static MllGeRenResultActivity opened(Intent intent) {
        // visible() attaches the window, so the result's views are laid out and can be clicked.
        return Robolectric.buildActivity(MllGeRenResultActivity.class, intent).setup().visible().get();
    }

    /** Lets the entry animation end and the fortune reply build the pages. */
    private static MllGeRenResultActivity built(MllGeRenResultActivity result) {
        // The fixed idle covers the entry animation; Idle.until then polls until the fortune reply
        // has set the pager's adapter.
        idle(1000);
        Idle.until(() -> result.viewPager.getAdapter() != null);
        return result;
    }

    /** The result screen's start, as the input screen makes it from the picked date. */
    private static Intent resultIntentFor(int year, int month, int day, int hour) {
        MllGeRenYunChengActivity input = openPicker();
        // The picker is a PopupWindow, not part of the activity's view tree, so it is taken from
        // the application shadow's latest popup.
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        List<NumberPicker> columns = find(picker.getContentView(), NumberPicker.class, new ArrayList<>());
        // The columns are year, month, day and hour in layout order; for example, 1990, 5, 20 and
        // 8.
        columns.get(0).setValue(year);
        columns.get(1).setValue(month);
        columns.get(2).setValue(day);
        columns.get(3).setValue(hour);
        // The checkbox must start unchecked, meaning solar dates; clicking it switches the picker
        // to lunar months.
        assertEquals(false, find(picker.getContentView(), CheckBox.class, new ArrayList<>()).get(0).isChecked());
        List<Button> buttons = find(picker.getContentView(), Button.class, new ArrayList<>());
        // The last Button found in the popup is treated as the confirm button.
        buttons.get(buttons.size() - 1).performClick();

        if (ShadowDialog.getLatestDialog() instanceof WarnDialog) {
            // A free user confirms the date in the warning, which goes on by itself.
            ShadowDialog.getLatestDialog().findViewById(R.id.mll_confirm_but).performClick();
        } else {
            // With no warning dialog shown, the input screen's next button starts the result
            // screen.
            input.findViewById(R.id.mll_geren_time_next).performClick();
        }
        // Idling 1.5 s lets a delayed start of the result screen happen before the started intent
        // is read.
        idle(1500);
        Intent intent = shadowOf(input).getNextStartedActivity();
        assertEquals(MllGeRenResultActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static View page(MllGeRenResultActivity result, int index) {
        // Fragment 0 is the whole-year tab; fragment 1 holds the mll_liuyue_zhifu pay section and
        // the mll_ly_buy button.
        return result.getSupportFragmentManager().getFragments().get(index).getView();
    }

    /** The text of the whole-year tab's group, as its list shows it. */
    private static TextView wholeYearGroup(MllGeRenResultActivity result, int group) {
        ExpandableListView list = ((MllArticleFragment) result.getSupportFragmentManager().getFragments().get(0)).expandableListView;
        // Child 0 is built straight from the adapter, with no convertView, so its text can be read
        // without expanding the group on screen.
        return list.getExpandableListAdapter().getChildView(group, 0, true, null, list).findViewById(R.id.mll_ex_child_text);
    }

    @Test
    public void eachBirthDateGetsItsOwnResultWithTheLockedPartsOpeningThePayDialog() throws IOException {
        // The server is started and cleared before the result opens, so requests() holds only this
        // test's calls.
        TalvavanPayServer.start("com.velviria.mll2021go", "PAY_KEY_PLACEHOLDER");
        TalvavanPayServer.clear();
        MllGeRenResultActivity first = resultFor(1990, 5, 20, 8);
        // the result asks the pay server for paid orders to restore; it has none
        Idle.until(() -> TalvavanPayServer.requests().contains("GET /order_app/orders"));
        // Once the order query is seen, one more idle lets its reply be handled on the main thread
        // before the pages are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, first.viewPager.getAdapter().getCount());
        // 1990-05-20 is an 乙酉 day.
        assertEquals("乙酉日", first.getTopBar().getTopTextView().getText().toString());
        String shown = wholeYearGroup(first, 0).getText().toString();
        // Group 0 holds the input as year, month, day and hour with zero padding: 1990, 05, 20 and
        // 08 give 1990052008.
        assertTrue(shown.contains("1990052008"));
        TextView locked = wholeYearGroup(first, 1);
        assertTrue(locked.getText().toString().contains("解锁完整版"));
        // Both entry points to locked content, the locked group and the mll_ly_buy button, must
        // open a PayDialog.
        locked.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PayDialog);
        View liuyuePay = page(first, 1).findViewById(R.id.mll_liuyue_zhifu);
        assertEquals(View.VISIBLE, liuyuePay.getVisibility());
        page(first, 1).findViewById(R.id.mll_ly_buy).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PayDialog);

        // The freeMain preferences are cleared before the second pick, so that run starts from the
        // same stored state as the first.
        RuntimeEnvironment.getApplication().getSharedPreferences("freeMain", Context.MODE_PRIVATE).edit().clear().commit();
        MllGeRenResultActivity second = resultFor(1985, 11, 3, 20);
        // A different birth date must change both the top day text and the text of group 0.
        assertNotEquals(first.getTopBar().getTopTextView().getText(), second.getTopBar().getTopTextView().getText());
        assertNotEquals(shown, wholeYearGroup(second, 0).getText().toString());
    }

    private static long thanksShown() {
        // Counts every MllDialog shown so far. Comparing counts taken at different times shows
        // whether another one appeared.
        return ShadowDialog.getShownDialogs().stream().filter(dialog -> dialog instanceof MllDialog).count();
    }

    @Test
    public void aPaidOrderOnThePayServerIsRestoredOnceWhetherItComesBeforeOrAfterThePages() throws IOException {
        TalvavanPayServer.start("com.velviria.mll2021go", "PAY_KEY_PLACEHOLDER");
        TalvavanPayServer.clear();
        // One paid order is placed on the server before anything opens, so the first result
        // screen's query finds it.
        TalvavanPayServer.addPaidOrder("102740006", "2022");
        OrderDbCotroller orders = OrderDbCotroller.getInstance(RuntimeEnvironment.getApplication());
        // The intent is built once and reused for all three openings, so each result screen gets
        // the same birth date.
        Intent intent = resultIntentFor(1990, 5, 20, 8);

        // the order comes before the pages are built: the first build reads it
        MllGeRenResultActivity before = opened(intent);
        // The wait ends only once the order is stored under "mailingling", which makes the first
        // build see it.
        Idle.until(() -> orders.loadAppIdAll("mailingling").size() == 1);
        built(before);
        assertEquals(2, before.viewPager.getAdapter().getCount());
        assertFalse(wholeYearGroup(before, 1).getText().toString().contains("解锁完整版"));

        // the order comes after the pages are built: they are built again, unlocked
        orders.deleteAll();
        MllGeRenResultActivity after;
        // The locked-text check inside the block must run before the restored order arrives. The
        // wait outside the block then expects the same group unlocked.
        synchronized (TalvavanPayServer.class) {
            after = built(opened(intent));
            assertTrue(wholeYearGroup(after, 1).getText().toString().contains("解锁完整版"));
        }
        // the pages are gone until the fortune comes again, so the wait reads the group only once they are back
        Idle.until(() -> !after.getSupportFragmentManager().getFragments().isEmpty()
                && !wholeYearGroup(after, 1).getText().toString().contains("解锁完整版"));
        // The rebuild still yields two pages.
        assertEquals(2, after.viewPager.getAdapter().getCount());
        // The restore must have shown at least one MllDialog. That count is kept to prove no later
        // opening adds another.
        long thanks = thanksShown();
        assertTrue(thanks > 0);

        // once stored, an opening asks the server for nothing and thanks no one again
        int asked = TalvavanPayServer.requests().size();
        built(opened(intent));
        // An extra 500 ms gives any late request time to show up before the counts are compared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(asked, TalvavanPayServer.requests().size());
        // Exactly one stored order remains, so the restore neither duplicated nor dropped it.
        assertEquals(1, orders.loadAppIdAll("mailingling").size());
        assertEquals(thanks, thanksShown());
    }

    @Test
    public void theDayColumnOffersTheDaysOfThePickedSolarOrLunarMonth() throws ReflectiveOperationException {
        openPicker();
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        List<NumberPicker> columns = find(picker, NumberPicker.class, new ArrayList<>());
        // Day 31 is set first so the clamp is visible. 1990 is not a leap year, so moving to month
        // 2 drops both the maximum and the value to 28.
        columns.get(2).setValue(31);
        scrollTo(columns.get(1), 2);
        assertEquals(28, columns.get(2).getMaxValue());
        assertEquals(28, columns.get(2).getValue());
        // the lunar 1990 has 30 days in its second month and 29 in its third
        find(picker, CheckBox.class, new ArrayList<>()).get(0).performClick();
        assertEquals(30, columns.get(2).getMaxValue());
        scrollTo(columns.get(1), 3);
        assertEquals(29, columns.get(2).getMaxValue());
    }

    @Test
    public void aStoredPurchaseOpensTheLockedParts() {
        // The purchase is stored before the result opens and no pay server is started, so the
        // unlock here comes from local storage.
        storeYear2022FortunePurchase();

        MllGeRenResultActivity paid = resultFor(1990, 5, 20, 8);
        String opened = wholeYearGroup(paid, 1).getText().toString();
        assertFalse(opened.contains("解锁完整版"));
        // Unlocked text includes the birth moment with minutes: 1990, 05, 20, 08 and 00 give
        // 199005200800.
        assertTrue(opened.contains("生于199005200800"));
        // The mll_liuyue_zhifu section is hidden once paid; in the unpaid test it is visible.
        assertEquals(View.GONE, page(paid, 1).findViewById(R.id.mll_liuyue_zhifu).getVisibility());
    }
}
