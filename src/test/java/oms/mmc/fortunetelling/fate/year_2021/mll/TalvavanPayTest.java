/*
 * Drives the pay screen under Robolectric against the local TalvavanPayServer, which serve()
 * reseeds before each test. Each test opens PayActivity with an Intent that carries PayParams. It
 * waits for the channel list, then clicks pay or back. It reads the outcome from the dialog the
 * screen shows and from the server's recorded "METHOD path" request lines and stored orders.
 * Idle.until polls a condition, and waitForDialog also moves the main looper clock forward,
 * because the screen's order poll is timed. The last tests check the same library from outside the
 * screen: a callback handler on another activity, the coupon picker screen, and restoring
 * purchases.
 */
package oms.mmc.fortunetelling.fate.year_2021.mll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.talvavan.pay.PayActivity;
import com.talvavan.pay.PayConfirmDialog;
import com.talvavan.pay.R;
import com.talvavan.pay.TalvavanPayHandler;
import com.talvavan.pay.coupon.PayCouponActivity;
import com.talvavan.pay.model.PayParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import oms.mmc.mll.pay.PurchaseStatus;
import standin.TalvavanPayServer;

/** J14: the talvavan pay screen, started with PayParams as a caller starts it, on the pay server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TalvavanPayTest extends FortuneScreenTest {

    /**
     * The activity opened last by open(); a test that calls open twice replaces it and leaves the
     * first one running.
     */
    private PayActivity screen;

    @Before
    public void serve() throws IOException {
        // Runs before every test, so clear() must follow to drop orders, coupons and recorded
        // requests left by earlier tests; the tests rely on the first order placed after this
        // being order-1.
        TalvavanPayServer.start("com.velviria.mll2021go", "PAY_KEY_PLACEHOLDER");
        TalvavanPayServer.clear();
        // The two prices are 68 and 98: the coupon tests price from 68 (68 − 10 = 58), while the
        // screen's pay_info_price is expected to show 98.
        TalvavanPayServer.addProduct("102740004", "2022流年运程", 68f, 98f);
        // Channels keep the order they are added in, which the tests rely on: list row 1 is
        // alipay_app and row 2 is google_iap, because row 0 of the three-row list is not a
        // channel.
        TalvavanPayServer.addChannel("11", "alipay_app", "支付宝");
        TalvavanPayServer.addChannel("12", "google_iap", "Google Play");
        // A coupon for user-1 worth 10 off that applies from a price of 50, so the 68 product
        // qualifies: 68 − 10 = 58.
        TalvavanPayServer.addCoupon("user-1", "c-1", "立减10元", 10f, 50f);
    }

    /** The params the app's own PayParams.genPayParams makes: the products, no product string. */
    private static PayParams params(boolean withCoupons) {
        PayParams.Products product = new PayParams.Products();
        product.setId("102740004");
        // user-1 is the user the coupon in serve() is seeded for; the product is passed only by
        // id, so name and price must come from the server.
        PayParams params = PayParams.genPayParams(null, "mailingling", "mll", "user-1", null, Collections.singletonList(product));
        params.setUseCoupon(withCoupons);
        params.setCouponAppId("mll");
        return params;
    }

    private void open(PayParams params) {
        // The screen finds its params only under this extra key; without it the screen finishes at
        // once, as withoutItsParamsTheScreenJustCloses shows.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class)
                .putExtra("com_velviria_pay_intent_params", params);
        // visible() attaches the window so clicks, item checks and dialogs behave as on a shown
        // screen.
        screen = Robolectric.buildActivity(PayActivity.class, intent).setup().visible().get();
        // Channels arrive asynchronously from the server; two channels give a count of 3 because
        // the list also holds a non-channel row 0.
        Idle.until(() -> channels().getAdapter() != null && channels().getAdapter().getCount() == 3);
    }

    private ListView channels() {
        return screen.findViewById(R.id.pay_list_view);
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Takes a string resource id, not text. It returns only once a PayConfirmDialog is showing
     * whose combined text contains that string, so an older dialog with another message does not
     * satisfy it.
     */
    private void waitForDialog(int message) {
        String expected = screen.getString(message);
        Idle.until(() -> {
            // The order poll retries after 1.5 s of the screen's clock.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            // Only the most recent dialog is looked at, so the caller must dismiss one dialog
            // before waiting for the next.
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog instanceof PayConfirmDialog && dialog.isShowing() && dialogText(dialog).contains(expected);
        });
    }

    private static String dialogText(Dialog dialog) {
        StringBuilder all = new StringBuilder();
        collect(dialog.getWindow().getDecorView(), all);
        return all.toString();
    }

    /**
     * Walks the tree depth-first and appends every TextView's text with no separator, so buttons
     * (also TextViews) are included and a match in contains() may span two views.
     */
    private static void collect(View view, StringBuilder all) {
        if (view instanceof TextView) {
            all.append(((TextView) view).getText());
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), all);
            }
        }
    }

    @Test
    public void theScreenPlacesAnOrderChargesItAndEndsUnpaid() {
        open(params(false));
        assertEquals("2022流年运程", text(R.id.pay_info_name));
        assertTrue(text(R.id.pay_info_price).contains("98"));
        // the first channel, with which the button pays, shows as chosen
        shadowOf(Looper.getMainLooper()).idle();
        // Row 1 is alipay_app, so with no click at all the pay button pays through the first
        // channel.
        assertTrue(((CheckedTextView) channels().getChildAt(1)).isChecked());
        assertFalse(((CheckedTextView) channels().getChildAt(2)).isChecked());

        // Alipay's PayTask.pay here always returns status 6001, a user-cancelled payment, so this
        // ends in the cancel tip rather than a result.
        screen.findViewById(R.id.pay_confirm_btn).performClick();
        waitForDialog(R.string.pay_cancel_tip);
        assertEquals(1, TalvavanPayServer.orders().size());
        // The order is placed first and then charged, which gives two request lines for one
        // payment.
        assertTrue(TalvavanPayServer.requests().contains("POST /order_app/installations"));
        assertTrue(TalvavanPayServer.requests().contains("GET /api/v1/charge"));
        ShadowDialog.getLatestDialog().dismiss();

        // Row 2 is the google_iap channel; paying through it charges via the iap endpoint and then
        // polls the order, which the server never marks paid, so the fail tip follows.
        channels().performItemClick(null, 2, 2);
        screen.findViewById(R.id.pay_confirm_btn).performClick();
        waitForDialog(R.string.pay_fail_tip);
        assertTrue(TalvavanPayServer.requests().contains("POST /order_app/iap/charge"));
        assertTrue(TalvavanPayServer.requests().contains("GET /order_app/orders/order-1"));
        assertEquals("unpaid", TalvavanPayServer.orders().get(0).get("status").getAsString());
    }

    @Test
    public void anOrderTheServerCannotFindEndsInTheFailDialog() {
        open(params(false));
        channels().performItemClick(null, 2, 2);
        screen.findViewById(R.id.pay_confirm_btn).performClick();
        // Waits until the poll has asked once, then clear() empties the server so the retried poll
        // finds no order-1; the screen must still end in the fail tip.
        Idle.until(() -> TalvavanPayServer.requests().contains("GET /order_app/orders/order-1"));
        TalvavanPayServer.clear();
        waitForDialog(R.string.pay_fail_tip);
    }

    @Test
    public void inOrderModeTheCouponRepricesThePlacedOrderBeforeItIsCharged() {
        // The first pass only places order-1 at 68 with no coupon; the second open reuses that
        // order id in order mode with coupons on.
        open(params(false));
        screen.findViewById(R.id.pay_confirm_btn).performClick();
        waitForDialog(R.string.pay_cancel_tip);
        ShadowDialog.getLatestDialog().dismiss();
        PayParams params = params(true);
        params.setOrderId("order-1");
        params.setOrderPlatformid(1);
        open(params);
        // The coupon label appears only after coupons load for user-1; paying before that would
        // charge without the discount.
        Idle.until(() -> text(R.id.pay_coupon_text).contains("立减10元"));
        screen.findViewById(R.id.pay_confirm_btn).performClick();
        waitForDialog(R.string.pay_cancel_tip);
        // The stored order must have been repriced from 68 to 68 − 10 = 58 before it was charged,
        // and still end unpaid.
        assertEquals(58f, TalvavanPayServer.orders().get(0).get("amount").getAsFloat(), 0.001f);
        assertEquals("unpaid", TalvavanPayServer.orders().get(0).get("status").getAsString());
    }

    @Test
    public void aSubscriptionWhoseCheckFailsIsCheckedAgainAsASubscription() {
        PayParams params = params(false);
        params.setGoogleSub(true);
        open(params);
        channels().performItemClick(null, 2, 2);
        screen.findViewById(R.id.pay_confirm_btn).performClick();
        // what Play hands the app after a subscription is bought, once billing listens
        Intent bought = new Intent("com.android.vending.billing.PURCHASES_UPDATED");
        // Play billing registers its receiver asynchronously after the pay click; a broadcast sent
        // before that would reach no one and the test would hang.
        Idle.until(() -> shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(bought));
        RuntimeEnvironment.getApplication().sendBroadcast(bought
                .putExtra("RESPONSE_CODE", 0)
                .putStringArrayListExtra("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(Collections.singletonList(
                        "{\"orderId\":\"GPA.1\",\"productId\":\"sku-1\",\"purchaseToken\":\"token-1\",\"purchaseState\":1}")))
                .putStringArrayListExtra("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>(Collections.singletonList("signature"))));
        String subscribe = "POST /order_oversea/iap/google/subscribe";
        // The subscription check fails and the screen offers a retry in an AlertDialog; the
        // positive button asks again.
        Idle.until(() -> retryDialog() != null);
        retryDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Exactly two subscribe calls and no call to the plain iap endpoint show that the retry
        // keeps the subscription path.
        Idle.until(() -> Collections.frequency(TalvavanPayServer.requests(), subscribe) == 2);
        assertFalse(TalvavanPayServer.requests().contains("POST /order_oversea/iap/google"));
    }

    /**
     * Returns the first AlertDialog among all dialogs shown that is still showing, or null when
     * none is.
     */
    private static AlertDialog retryDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing()) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    @Test
    public void aHandlerOnTheCallersOwnScreenLoadsThePriceChannelsAndBestCoupon() {
        // Synchronized because the proxy may be called off the test thread while Idle.until reads
        // the list.
        List<String> heard = Collections.synchronizedList(new ArrayList<>());
        // A dynamic proxy records each callback's name, plus the third argument of
        // onCouponsLoaded, which is the price after the best coupon: 68 − 10 = 58.0. Returning
        // null suits only void methods; a callback with a primitive return type would throw a
        // NullPointerException.
        TalvavanPayHandler.PayCallback listener = (TalvavanPayHandler.PayCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{TalvavanPayHandler.PayCallback.class}, (proxy, method, args) -> {
                    heard.add(method.getName() + (method.getName().equals("onCouponsLoaded") ? " " + args[2] : ""));
                    return null;
                });
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class);
        // Built while the host activity is only constructed; setup() then takes the host through
        // create, start and resume. buildParams supplies the coupon-enabled params in place of the
        // caller's.
        new TalvavanPayHandler(host.get(), listener, null) {
            @Override
            public PayParams buildParams(PayParams payParams) {
                return params(true);
            }

            @Override
            public void onPayError(String errorMsg) {
            }
        };
        host.setup();
        Idle.until(() -> heard.size() == 3);
        // containsAll, not equality, because the three loads may finish in any order.
        assertTrue(heard.containsAll(Arrays.asList("onPayPointLoaded", "onChannelsLoaded", "onCouponsLoaded 58.0")));
    }

    @Test
    public void withoutItsParamsTheScreenJustCloses() {
        // Neither a bare start nor one with an unrelated extra carries the params, and the screen
        // must finish in both cases.
        Intent[] starts = {new Intent(RuntimeEnvironment.getApplication(), PayActivity.class),
                new Intent(RuntimeEnvironment.getApplication(), PayActivity.class).putExtra("from", "push")};
        for (Intent start : starts) {
            ActivityController<PayActivity> closing = Robolectric.buildActivity(PayActivity.class, start).setup();
            assertTrue(closing.get().isFinishing());
            // Each controller is torn down before the next start so the two screens don't overlap.
            closing.pause().stop().destroy();
        }
    }

    @Test
    public void backAsksBeforeLeavingAndReportsTheExit() {
        open(params(false));
        // Back must not finish the screen directly; it asks first through the user-cancel dialog.
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        waitForDialog(R.string.pay_user_cancel_tip);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View confirm = findText(dialog.getWindow().getDecorView(), "确定");
        confirm.performClick();
        assertTrue(screen.isFinishing());
        // Confirming leaves with pay_status 4 in the result intent; 0 is only the default when the
        // extra is missing.
        assertEquals(4, shadowOf(screen).getResultIntent().getIntExtra("pay_status", 0));
    }

    /**
     * Depth-first search for the first TextView whose whole text equals the given text; it returns
     * null when none matches.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = findText(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theCouponScreenListsTheCouponsThePriceMeetsAndReturnsThePickedOne() {
        // A second coupon worth 100 off that needs a price of 500; at 68 only the 10-off coupon
        // qualifies, so the picker must list exactly one.
        TalvavanPayServer.addCoupon("user-1", "c-2", "满500减100", 100f, 500f);
        open(params(true));
        Idle.until(() -> text(R.id.pay_coupon_text).contains("立减10元"));
        screen.findViewById(R.id.pay_coupon_lay).performClick();
        // Robolectric records the start but does not launch the picker, so the test builds
        // PayCouponActivity from the same intent itself.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(PayCouponActivity.class.getName(), pick.getComponent().getClassName());
        Activity coupons = Robolectric.buildActivity(PayCouponActivity.class, pick).setup().get();
        // The picker's list is taken as the first child of the content view.
        ListView list = (ListView) ((android.view.ViewGroup) coupons.findViewById(android.R.id.content)).getChildAt(0);
        Idle.until(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(null, 0, 0);
        assertEquals(58f, shadowOf(coupons).getResultIntent().getFloatExtra("KEY_PRICE", 0), 0.001f);
        // Hands the picker's result back to the pay screen by hand, which then shows the final
        // price 58.
        shadowOf(screen).receiveResult(pick, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        assertTrue(text(R.id.pay_price_final).contains("58"));
    }

    @Test
    public void restoringPurchasesFindsNoPaidOrderOnTheServer() {
        AtomicReference<Boolean> paid = new AtomicReference<>();
        // The callback gets a Boolean; the AtomicReference stays null until it is called, which
        // tells "not answered yet" apart from false.
        PurchaseStatus.create(RuntimeEnvironment.getApplication()).checkAndPay(RuntimeEnvironment.getApplication(), paid::set);
        Idle.until(() -> paid.get() != null);
        assertFalse(paid.get());
    }
}
