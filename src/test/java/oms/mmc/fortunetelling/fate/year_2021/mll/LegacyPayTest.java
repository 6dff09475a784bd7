/*
 * Drives MMCPayActivity the way a caller opens it. The parameters travel in an intent extra, a
 * product registered with MmcPayServer supplies the name and price, and open waits until the name
 * is shown. payWith picks a mode from the list, presses pay and waits until the server holds one
 * more order, and replies from UnionPay are passed back through receiveResult. Each outcome is
 * checked both as the screen's result code, 1002 for failure and 1003 for success, and as what
 * PayActivityBase.dispatchOrderResult reports to a callback.
 */
package oms.mmc.fortunetelling.fate.year_2021.mll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oms.mmc.R;
import oms.mmc.pay.MMCPayActivity;
import oms.mmc.pay.MMCPayController;
import oms.mmc.pay.OrderSaver;
import oms.mmc.pay.OrderTask;
import oms.mmc.pay.PayConfig;
import oms.mmc.pay.PayIntentParams;
import oms.mmc.pay.base.PayActivityBase;
import oms.mmc.pay.prize.MMCPrizeActivity;
import oms.mmc.pay.service.SaveOrderService;
import standin.MmcPayServer;

/** J15: the legacy pay screen, started as a caller starts it, against the order server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LegacyPayTest extends FortuneScreenTest {

    private ActivityController<MMCPayActivity> controller;
    private MMCPayActivity screen;

    @Before
    public void openTheScreen() throws IOException {
        // The server is started before every test, and the product is registered under the same
        // server id the params carry, so the screen can load its name and price.
        MmcPayServer.start();
        MmcPayServer.addProduct("srv-1", "流年运程", "¥68.00");
        open(params());
    }

    private static PayIntentParams params() {
        PayIntentParams params = new PayIntentParams();
        params.productId = "prod-1";
        params.serverId = "srv-1";
        params.serviceId = "mll_sku_1";
        params.appId = "mailingling";
        params.alipayEnabled = true;
        params.wechatEnabled = true;
        params.unionpayEnabled = true;
        params.useDefaultParams = true;
        params.serviceContent = new MMCPayController.ServiceContent(1, "{\"year\":2022}");
        return params;
    }

    private void open(PayIntentParams params) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MMCPayActivity.class)
                .putExtra("com_velviria_pay_intent_params", params);
        // setup() runs the lifecycle up to resumed, and the controller is kept for recreate.
        controller = Robolectric.buildActivity(MMCPayActivity.class, intent).setup();
        screen = controller.get();
        // The product name comes from the server, so the screen is usable only once it shows.
        Idle.until(() -> text(R.id.com_velviria_pay_duct_name).contains("流年运程"));
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private int payWith(int mode) {
        ListView modes = screen.findViewById(R.id.com_velviria_pay_choice_listview);
        // Builds the mode's row from the adapter and clicks it at its position; position 2 hands
        // payment to UnionPay, which the tests answer for.
        modes.performItemClick(modes.getAdapter().getView(mode, null, modes), mode, mode);
        // The count before paying is returned, so it is also the index of the order this payment
        // adds.
        int before = MmcPayServer.orders().size();
        screen.findViewById(R.id.com_velviria_pay_button).performClick();
        Idle.until(() -> MmcPayServer.orders().size() == before + 1);
        return before;
    }

    private int returnedCode() {
        // Backing out sets the result that the caller receives.
        screen.onBackPressed();
        return shadowOf(screen).getResultCode();
    }

    @Test
    public void theModesAndPriceShowAndLeavingReportsAFailureToTheCaller() {
        ListView modes = screen.findViewById(R.id.com_velviria_pay_choice_listview);
        assertEquals(4, modes.getAdapter().getCount());
        assertTrue(text(R.id.com_velviria_pay_duct_money).contains("¥68.00"));

        assertEquals(1002, returnedCode());
        // The failure callback receives the params' productId as productCode and their serviceId
        // as token.
        assertEquals("failure prod-1 mll_sku_1", heardByTheCaller());
    }

    @Test
    public void aPaidOrderClosesTheScreenAndReturnsSuccessToTheCaller() {
        payWith(2);
        // Mode 2 started UnionPay for a result, and that intent is answered below.
        Intent union = shadowOf(screen).getNextStartedActivityForResult().intent;
        // what the UnionPay app answers after a payment
        shadowOf(screen).receiveResult(union, Activity.RESULT_OK, new Intent().putExtra("pay_result", "success"));
        // Only a reply of success lets the screen finish, with 1003 as the result code.
        Idle.until(screen::isFinishing);
        assertEquals(1003, shadowOf(screen).getResultCode());
        assertEquals("success", heardByTheCaller());
    }

    @Test
    public void backingOutOfUnionPayReportsAFailure() {
        payWith(2);
        Intent union = shadowOf(screen).getNextStartedActivityForResult().intent;
        // the UnionPay app answers a back press with no data
        shadowOf(screen).receiveResult(union, Activity.RESULT_CANCELED, null);
        // A cancelled UnionPay reply must bring up a dialog, and backing out afterwards reports
        // failure.
        Idle.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1002, returnedCode());
    }

    @Test
    public void turnedTheScreenKeepsOnePayFragmentAndWithoutParamsItJustCloses() {
        // recreate replays a configuration change; exactly one fragment afterwards means the pay
        // fragment was restored and not added a second time.
        controller.recreate();
        screen = controller.get();
        assertEquals(1, screen.getSupportFragmentManager().getFragments().size());
        assertEquals(1002, returnedCode());

        // Without the params extra the screen finishes during setup, and its lifecycle is then run
        // to destroy.
        ActivityController<MMCPayActivity> closing = Robolectric.buildActivity(MMCPayActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MMCPayActivity.class)).setup();
        assertTrue(closing.get().isFinishing());
        closing.pause().stop().destroy();
    }

    /** What the caller hears of the screen's result through PayActivityBase. */
    private String heardByTheCaller() {
        // An array serves as a holder the anonymous callback can write to; it is read right after
        // the call, so the test expects dispatchOrderResult to call back before it returns.
        final String[] heard = new String[1];
        PayActivityBase.dispatchOrderResult(shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent(), new MMCPayController.ServiceCallback() {
            public void onOrderSuccess(String productCode, String token, MMCPayController.ServiceContent content) {
                heard[0] = "success";
            }

            public void onOrderPending(String productCode, String token, MMCPayController.ServiceContent content) {
                // A pending order is reported as "paid".
                heard[0] = "paid";
            }

            public void onOrderFailure(String productCode, String token, MMCPayController.ServiceContent content) {
                heard[0] = "failure " + productCode + " " + token;
            }
        });
        return heard[0];
    }

    @Test
    public void aUserWithAnActivityOpensTheirCouponsFromThePrizeButton() {
        PayIntentParams params = params();
        params.userId = "user-1";
        params.activityId = "act-1";
        // With a user id, an activity id and the prize flag set, the prize button must show and
        // open MMCPrizeActivity for a result.
        params.prizeEnabled = true;
        open(params);
        View prize = screen.findViewById(R.id.com_velviria_prize_button);
        assertEquals(View.VISIBLE, prize.getVisibility());
        prize.performClick();
        Intent coupons = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(MMCPrizeActivity.class.getName(), coupons.getComponent().getClassName());
    }

    @Test
    public void eachChannelPlacesASignedOrderAndEndsUnpaid() {
        String[] payIds = {"1", "6", "7", "5"};
        // All four modes run on the same screen in turn, and the unpaid dialog is closed through
        // retry after each one.
        for (int mode = 0; mode < 4; mode++) {
            int index = payWith(mode);
            // The index returned by payWith picks out this mode's order, whose pay_id must match
            // the mode's channel.
            assertEquals(payIds[mode], MmcPayServer.orders().get(index).get("pay_id").getAsString());
            if (mode == 2) {
                Intent union = shadowOf(screen).getNextStartedActivityForResult().intent;
                // For UnionPay, the library's PayActivity runs with the intent, and whatever
                // result it sets is handed back to the pay screen.
                Activity unionScreen = Robolectric.buildActivity(com.unionpay.uppay.PayActivity.class, union).setup().get();
                shadowOf(screen).receiveResult(union, shadowOf(unionScreen).getResultCode(), shadowOf(unionScreen).getResultIntent());
            }
            Idle.until(() -> {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.com_velviria_pay_button_retry) != null;
            });
            // Pressing retry closes the unpaid dialog and leaves the pay list in place for the
            // next mode.
            ShadowDialog.getLatestDialog().findViewById(R.id.com_velviria_pay_button_retry).performClick();
        }
        assertEquals(1002, returnedCode());
    }

    @Test
    public void theOrderServiceResendsASavedGoogleOrderInTheForeground() throws PackageManager.NameNotFoundException {
        HashMap<String, String> params = new HashMap<>();
        params.put("content", "receipt");
        params.put("order_id", "MMC-saved");
        // Queues a saved order through OrderSaver so SaveOrderService has a task to resend when it
        // handles an intent.
        new OrderSaver(screen).addTask(new OrderTask(PayConfig.getGooglePayUrl(), "post", params));
        // create() and handleIntent() run the service synchronously on the test thread, so the
        // request has been made by the next line.
        SaveOrderService service = Robolectric.buildIntentService(SaveOrderService.class, new Intent()).create().handleIntent().get();
        // what a device asks of a foreground service on Android 14: a small icon, its type and the type's permissions
        assertNotNull(shadowOf(service).getLastForegroundNotification().getSmallIcon());
        PackageManager packages = service.getPackageManager();
        assertEquals(ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC,
                packages.getServiceInfo(new ComponentName(service, SaveOrderService.class), 0).getForegroundServiceType());
        assertTrue(Arrays.asList(packages.getPackageInfo(service.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions)
                .containsAll(Arrays.asList(Manifest.permission.FOREGROUND_SERVICE, Manifest.permission.FOREGROUND_SERVICE_DATA_SYNC)));
        List<Map<String, String>> requests = MmcPayServer.requests();
        // The last request the server recorded must be the resend of the saved order.
        Map<String, String> last = requests.get(requests.size() - 1);
        assertEquals("/googlepay", last.get("path"));
        assertEquals("MMC-saved", last.get("order_id"));
    }
}
