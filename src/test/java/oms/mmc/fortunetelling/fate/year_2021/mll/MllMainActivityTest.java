/*
 * Opens the free main screen and checks that its menu ListView shows MenuLabels.LABELS in the same
 * order, with 个人运程 as the third label. It then clicks entry 7 and checks that this starts a
 * chooser. The chooser's inner intent must carry the eighth share text followed by the
 * mll_share_hou_text suffix.
 */
package oms.mmc.fortunetelling.fate.year_2021.mll;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import oms.mmc.fortunetelling.fate.year_2021.mll.util.MenuLabels;

@RunWith(RobolectricTestRunner.class)
public class MllMainActivityTest extends FortuneScreenTest {

    @Test
    public void theMenuListsTheLabelsInOrderAndItsLastEntrySharesTheApp() {
        FileProviders.forgetRoots();
        MllMainActivity main = Robolectric.setupActivity(MllFreeMainAcitivity.class);
        ListView menu = main.findViewById(R.id.mll_main_menu);
        // The adapter count must equal the label count, so no entry is added or dropped beyond
        // LABELS.
        assertEquals(MenuLabels.LABELS.length, menu.getAdapter().getCount());
        for (int i = 0; i < MenuLabels.LABELS.length; i++) {
            assertEquals(MenuLabels.LABELS[i], menu.getAdapter().getItem(i));
        }
        assertEquals("个人运程", MenuLabels.LABELS[2]);

        // Position 7 and id 7 are passed with a null view, so only the position and id reach the
        // click listener.
        menu.performItemClick(null, 7, 7);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real share intent in EXTRA_INTENT, so the text is read from that
        // inner intent.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        String[] texts = main.getResources().getStringArray(R.array.year_2021_mll_share_text);
        // The share text uses the same index as the clicked entry: texts[7] plus the shared suffix
        // string.
        assertEquals(texts[7] + main.getString(R.string.mll_share_hou_text), send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
