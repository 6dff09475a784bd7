/*
 * Checks the privacy dialog the free main screen shows at start. It checks the dialog's content,
 * that its policy button starts PrivacyActivity with the policy text, and that agreeing dismisses
 * it so a later start shows no dialog. The second test runs PayActionHelper.handleAction and reads
 * the source title and user info it gave Unicorn.
 */
package oms.mmc.fortunetelling.fate.year_2021.mll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.qiyukf.unicorn.api.Unicorn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import oms.mmc.fortunetelling.fate.mll.activity.PrivacyActivity;
import oms.mmc.mll.dialog.PrivacyDialog;
import oms.mmc.mll.lib.core.util.PayActionHelper;

@RunWith(RobolectricTestRunner.class)
public class PrivacyAndServiceTest extends FortuneScreenTest {

    @Test
    public void thePrivacyDialogIsAskedUntilAgreedAndLinksThePolicy() {
        MllMainActivity main = Robolectric.setupActivity(MllFreeMainAcitivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyDialog);
        assertTrue(((TextView) dialog.findViewById(R.id.dialog_privacy_content)).getText().toString().contains("麦玲玲命理"));

        // The complete button starts the policy screen while the same dialog object stays in use
        // for the agree step below.
        dialog.findViewById(R.id.dialog_privacy_complete).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        PrivacyActivity policy = Robolectric.buildActivity(PrivacyActivity.class, intent).setup().get();
        String text = ((TextView) policy.findViewById(R.id.name_pricy_content)).getText().toString();
        assertTrue(text.contains("麦玲玲命理文化有限公司"));

        dialog.findViewById(R.id.dialog_privacy_agree).performClick();
        // The 600 ms idle lets a delayed or animated dismissal finish before isShowing is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertFalse(dialog.isShowing());
        // ShadowDialog.reset clears the record of the latest dialog. A null after the second start
        // therefore means the agreement is remembered across activity instances.
        ShadowDialog.reset();
        Robolectric.setupActivity(MllFreeMainAcitivity.class);
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void thePayActionOpensTheServiceChatForThisDevice() {
        MllMainActivity main = Robolectric.setupActivity(MllFreeMainAcitivity.class);
        PayActionHelper.handleAction(main);
        // The title is the app label with the "_v1.0.0" suffix; the user id must be non-empty, so
        // each device is identified in the chat.
        assertEquals("麦玲玲2022运程_v1.0.0", Unicorn.getLastSource().title);
        assertTrue(Unicorn.getUserInfo().userId.length() > 0);
    }
}
