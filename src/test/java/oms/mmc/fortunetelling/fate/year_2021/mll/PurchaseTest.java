/*
 * Creates the "mll_paykey_2021" pay handler through the application's PageFactory and shows
 * PayDialog with it. The test checks the price label and the confirm text for each choice. It then
 * confirms with the pay host pointed at an unreachable address and expects a failure toast, no
 * stored order and no access.
 */
package oms.mmc.fortunetelling.fate.year_2021.mll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Button;
import android.widget.TextView;

import com.velviria.talvavan.plugin.talvavan_database.control.iml.OrderDbCotroller;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import oms.mmc.app.MMCApplication;
import oms.mmc.fortunetelling.fate.mll.pay.MllPayManager;
import oms.mmc.fortunetelling.fate.pigyear.mailingling.pay.MllPayHandler;
import oms.mmc.fortunetelling.fate.year_2021.mll.utils.MllPayHelper;
import oms.mmc.fortunetelling.fate.year_2021.mll.view.PayDialog;
import oms.mmc.pay.base.PageFactory;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest extends FortuneScreenTest {

    @Test
    public void thePayDialogPricesEachChoiceAndAFailedPurchaseStoresNothing() {
        // No pay server answers here: the port on this machine is closed.
        System.setProperty("talvavan.pay.host", "http://127.0.0.1:9");
        try {
            Activity activity = Robolectric.setupActivity(MllFreeMainAcitivity.class);
            PageFactory pages = ((MMCApplication) activity.getApplication()).getPageFactory();
            MllPayHelper handler = (MllPayHelper) pages.createInstance(activity, "mll_paykey_2021");
            // For this key, the factory must return an MllPayHandler, which the test then uses as
            // MllPayHelper.
            assertTrue(handler instanceof MllPayHandler);
            PayDialog.showPayDialog(activity, handler, new MllPayManager());
            PayDialog dialog = (PayDialog) ShadowDialog.getLatestDialog();

            // The price label puts the currency and the amount on separate lines.
            assertEquals("HKD\n35.0", ((TextView) dialog.findViewById(R.id.mll_pay_dajia_01)).getText().toString());
            Button confirm = dialog.findViewById(R.id.mll_confirm_but);
            // The default choice totals HKD63.0; choice 03 gives 70.0 and choice 02 gives 35.0,
            // and the confirm text changes on each click.
            assertEquals("支付 HKD63.0", confirm.getText().toString());
            dialog.findViewById(R.id.mll_dialog_pay_xuanze_03).performClick();
            assertEquals("支付 HKD70.0", confirm.getText().toString());
            dialog.findViewById(R.id.mll_dialog_pay_xuanze_02).performClick();
            assertEquals("支付 HKD35.0", confirm.getText().toString());

            confirm.performClick();
            // The failure comes back asynchronously, so Idle.until polls until the toast text
            // matches.
            Idle.until(() -> "获取支付方式失败".equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(OrderDbCotroller.getInstance(RuntimeEnvironment.getApplication()).loadAll().isEmpty());
            // canAccess(activity, 0) stays false, so a failed purchase unlocks nothing.
            assertFalse(MllPayHelper.canAccess(activity, 0));
        } finally {
            System.clearProperty("talvavan.pay.host");
        }
    }
}
