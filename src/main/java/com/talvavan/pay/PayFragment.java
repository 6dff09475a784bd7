/*
 * Drives a payment screen that loads either an existing order (when PayParams carry an order id)
 * or a pay point, shows its price, any discount and countdown, lists payment channels and an
 * optional coupon, and starts the chosen payment. onCreate reads PayParams from the arguments, and
 * onViewCreated binds the views and starts loadPayInfo, whose callback fills orderModel or
 * pointModel and then loads channels and coupons. A confirm click runs submitPay, which in point
 * mode first creates an order through createOrder, places a new order or re-prices when a new
 * coupon is pending, and then hands off to payWithChannel or startGooglePay. Payment results come
 * back through the PayResultListener methods and are settled by queryOrderStatus, which finishes
 * the activity with the order JSON once the order reports paid. orderModel, the coupon ids, the
 * resume flags and callbackModel are shared across these async steps, and every ResultCallback
 * handler returns early once the fragment is no longer added.
 */
package com.talvavan.pay;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.talvavan.pay.billing.GoogleBillingManager;
import com.talvavan.pay.billing.PayCallback;
import com.talvavan.pay.api.JsonUtils;
import com.talvavan.pay.api.PayApi;
import com.talvavan.pay.callback.PayInfoCallback;
import com.talvavan.pay.coupon.PayCouponActivity;
import com.talvavan.pay.model.CouponModel;
import com.talvavan.pay.model.PayCallbackModel;
import com.talvavan.pay.model.PayChannelModel;
import com.talvavan.pay.model.PayOrderModel;
import com.talvavan.pay.model.PayParams;
import com.talvavan.pay.model.PayPointModel;
import com.talvavan.pay.model.ResultModel;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.List;
import java.util.ListIterator;

import mmc.image.ImageLoaderManager;
import oms.mmc.app.fragment.BaseFragment;
import oms.mmc.mll.dialog.LoadingDialog;
import oms.mmc.util.Logger;
import com.umeng.analytics.MobclickAgent;
import oms.mmc.config.ComponentManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付Fragment实现
 *
 */
public class PayFragment extends BaseFragment implements PayResultListener, View.OnClickListener {

    /**
     * Every PayApi request made with this tag is cancelled as a group by cancelTag in onDestroy.
     */
    private static final String TAG = PayFragment.class.getSimpleName();
    /**
     * Set only in onCreate from the arguments; when it stays null the activity is being finished
     * and onCreateView returns no view, so the other methods assume it is present.
     */
    private PayParams payParams;
    /**
     * The fragment's own arguments; openCouponPage writes KEY_PRICE and KEY_CURRENCY into this
     * same bundle and forwards the whole bundle, PayParams included, to the coupon page.
     */
    private Bundle argsBundle;

    //支付信息布局
    private View payInfoView;
    private LoadStateView payInfoLoadState;
    private TextView discountText;
    private TextView finalPriceText;
    private TextView nameText;
    private TextView priceText;
    private View discountLayout;
    private View timeLayout;
    private TextView countdownText;
    /**
     * One timer shared by startCountdown and bindDiscount; bindDiscount starts a new one only
     * while this is null, and onDestroy cancels whichever is running.
     */
    private CountDownTimer countDownTimer;

    //支付渠道列表布局
    private ListView channelListView;
    private LoadStateView channelLoadState;
    /**
     * The channel list from fetchPayChannels after bindChannels has removed WeChat entries from it
     * in place; selectedChannelIndex indexes into this list.
     */
    private List<PayChannelModel> channels;
    private ChannelAdapter channelAdapter;
    /**
     * Starts at 0, so the first remaining channel is used until the adapter reports another
     * selection.
     */
    private int selectedChannelIndex = 0;
    private Button confirmButton;
    private ImageView vipImage;
    /**
     * Created in onCreate and passed to PayApi.pollOrder.
     */
    private Handler handler;

    /**
     * Created in onCreate only when PayParams carry a PayInfoCallback, otherwise null, which is
     * why each update to it is guarded. It gathers params, models and coupon as they load and is
     * handed to that callback on create, pay click, success and destroy.
     */
    private PayCallbackModel callbackModel;
    /**
     * Assigned in startGooglePay; showPayError calls its onError, so it has to be assigned before
     * showPayError runs.
     */
    private PayCallback paymentCallback;
    /**
     * Replaced only by a non-empty iap_product from the charge response, so a product id from an
     * earlier attempt on this screen remains if a later response carries an empty one.
     */
    private String iapProductId;
    /**
     * In order mode this is fetched by loadPayInfo; in point mode it is null until createOrder
     * succeeds and is reset to null when a new coupon needs a new order. queryOrderStatus replaces
     * it with each non-null poll result.
     */
    private PayOrderModel orderModel;
    /**
     * Filled only in point mode by loadPayInfo.
     */
    private PayPointModel pointModel;
    /**
     * Dash-joined product ids from parseProductIds, passed to every pay listener call; stays null
     * when the product JSON does not parse.
     */
    private String productIds;
    /**
     * Prints at most two decimals and drops trailing zeros: 12.50 gives "12.5", 12.0 gives "12",
     * 9.999 gives "10".
     */
    DecimalFormat decimalFormat = new DecimalFormat("0.##");
    private NetworkHelper payHelper;

    private ImageView introducerImage;
    private PayConfirmDialog failDialog;
    /**
     * Armed by payWithChannel for wechat_app, wechat_h5 and alipay_wap and by onExternalReturn;
     * onResume consumes it once and polls the order.
     */
    private boolean needQueryOnResume = false;

    private View feedLayout;
    /**
     * Set before opening the help, coupon or VIP page, so the next onExternalReturn only clears it
     * instead of arming an order query.
     */
    private boolean launchingExternal = false;

    private View couponLayout;
    private TextView couponText;
    /**
     * The coupon the current order was created or re-priced with. Both ids start empty, so when no
     * coupon is ever chosen submitPay never re-orders or re-prices.
     */
    private String appliedCouponId = "";
    /**
     * The coupon last chosen, either automatically by loadCoupons or from the coupon page result;
     * once it differs from appliedCouponId, the next submitPay applies it before paying.
     */
    private String pendingCouponId = "";
    private String couponName;
    private String couponCode;
    private CouponModel selectedCoupon;
    /**
     * Formatted discount written by bindDiscount and reported with selectedCoupon to
     * PayStatistics; stays null until a discount has been shown.
     */
    private String discountAmount;
    /**
     * Built lazily and reused; showFailDialog dismisses it before showing its own dialog.
     */
    private PayConfirmDialog cancelDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without PayParams the screen is closing (onCreate), so there is no view to set up.
        if (payParams == null) {
            return null;
        }
        return inflater.inflate(R.layout.pay_main_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        //初始化支付信息控件
        payInfoLoadState = (LoadStateView) view.findViewById(R.id.pay_info_wait);
        payInfoView = view.findViewById(R.id.pay_info);
        discountLayout = view.findViewById(R.id.pay_discount_lay);
        timeLayout = view.findViewById(R.id.pay_time_lay);
        // The discount block stays hidden until bindDiscount or startCountdown shows it.
        discountLayout.setVisibility(View.GONE);
        countdownText = (TextView) view.findViewById(R.id.pay_time_count);
        priceText = (TextView) view.findViewById(R.id.pay_info_price);
        nameText = (TextView) view.findViewById(R.id.pay_info_name);
        discountText = (TextView) view.findViewById(R.id.pay_price_discount);
        finalPriceText = (TextView) view.findViewById(R.id.pay_price_final);

        //初始化支付渠道列表控件
        channelLoadState = (LoadStateView) view.findViewById(R.id.pay_list_wait);
        channelLoadState.useAlternateLayout();
        channelListView = (ListView) view.findViewById(R.id.pay_list_view);

        //初始化确认支付按钮
        confirmButton = (Button) view.findViewById(R.id.pay_confirm_btn);
        confirmButton.setOnClickListener(this);

        //初始化VIP图标
        vipImage = (ImageView) view.findViewById(R.id.pay_vip_img);
        // When the config value is empty, the loader is not called and the image the layout
        // defines stays in place.
        String imageUrl = ComponentManager.getInstance()
                .getConfigValue("mmc_pay_vip_url", "");
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoaderManager.getInstance().loadUrlImage(getActivity(), imageUrl, vipImage, R.drawable.pay_vip_img);
        }
        vipImage.setOnClickListener(this);

        //初始化推荐人图标
        introducerImage = (ImageView) view.findViewById(R.id.pay_introducer_img);

        feedLayout = view.findViewById(R.id.pay_feed_layout);
        feedLayout.setOnClickListener(this);


        couponLayout = view.findViewById(R.id.pay_coupon_lay);
        couponText = (TextView) view.findViewById(R.id.pay_coupon_text);
        couponLayout.setOnClickListener(this);
        // Hidden until loadPayInfo decides coupons can be loaded for this order or pay point.
        couponLayout.setVisibility(View.GONE);

        // Starts the async chain: pay info first, then channels and coupons from its callback.
        loadPayInfo();
        loadIntroducerImage();
        updateVipVisibility();

        // 进入页面
        trackPayPageView();

    }


    /**
     * Fetches the user's coupons and auto-selects the first one whose scope amount does not exceed
     * the base amount, then shows its reduced price; it only sets pendingCouponId, and the coupon
     * reaches the order on the next submitPay.
     */
    private void loadCoupons() {
        // A non-empty Lingji user id takes precedence over the plain user id.
        String cornoidId = payParams.getUserId();
        if (!TextUtils.isEmpty(payParams.getLingjiUserId())) {
            cornoidId = payParams.getLingjiUserId();
        }

        PayApi.fetchCoupons(getActivity(),
                TAG,
                cornoidId,
                payParams.getCouponAppId(),
                payParams.getCouponRule(),
                payParams.getCouponExtend(),
                payParams.getCouponExtend2(),
                new ResultCallback<List<CouponModel>>() {
                    @Override
                    public void onResult(List<CouponModel> data) {
                        if (!isAdded()) {
                            return;
                        }
                        if (data == null || data.isEmpty()) {
                            return;
                        }

                        // The base amount is the fetched pay amount, or the custom amount when
                        // hasCustomAmount accepts it.
                        float amount = getPayAmount();
                        if (hasCustomAmount()) {
                            amount = payParams.getCustomAmount();
                        }
                        // The list order decides which coupon wins, because the method returns
                        // right after the first coupon that passes the threshold check; later
                        // coupons are never looked at.
                        for (CouponModel e : data) {
                            CouponModel.ScopeModel scopeModel = e.getScope();

                            float scopeAmount = scopeModel.getAmount();
                            if (scopeAmount <= amount) {
                                String type = e.getType();
                                if (TextUtils.equals("random", type)) {
                                    // The max keeps the smaller reduction, so getMaxSave caps the
                                    // saving: amount 50, save 8, maxSave 5 gives max(42, 45) = 45.
                                    amount = Math.max(amount - e.getSave(), amount - e.getMaxSave());
                                } else if (TextUtils.equals("discount", type)) {
                                    float discount = 0;
                                    if (e.getDiscount() != 0) {
                                        // getDiscount is the percentage left to pay: 80 on an
                                        // amount of 100 gives 80. A discount of 0 leaves 0, so
                                        // only the cap below sets the price.
                                        discount = e.getDiscount() / 100f;
                                        discount = discount * amount;
                                    }
                                    // The cap again limits the saving to getMaxSave: 100 with
                                    // discount 50 and maxSave 30 gives max(50, 70) = 70.
                                    discount = Math.max(discount, amount - e.getMaxSave());
                                    // A result between 0 and 0.01 is raised to 0.01; exactly 0 is
                                    // kept as 0.
                                    if (discount > 0 && discount < 0.01f) {
                                        amount = 0.01f;
                                    } else {
                                        amount = discount;
                                    }
                                } else if (TextUtils.equals("save", type)) {
                                    // Same capped saving as the random type: amount 100, save 20,
                                    // maxSave 10 gives max(80, 90) = 90.
                                    float save = amount - e.getSave();
                                    float max = amount - e.getMaxSave();
                                    amount = Math.max(save, max);
                                }
                                // Any other type leaves the amount unchanged but still selects the
                                // coupon below.
                                String text = "已选择：" + e.getName();
                                couponText.setText(text);
                                pendingCouponId = scopeModel.getCouponId();
                                couponName = e.getName();
                                couponCode = e.getCode();
                                // The discount is shown against the original (or custom) price,
                                // not the pay amount the coupon was applied to: original 120, pay
                                // 100, coupon result 90 shows a discount of 30.
                                float craft = getOriginalAmount();
                                if (hasCustomAmount()) {
                                    craft = payParams.getCustomAmount();
                                }
                                bindDiscount(decimalFormat, getCurrency(), craft, amount, getPriceAdjustmentText());
                                selectedCoupon = e;
                                if (callbackModel != null) {
                                    callbackModel.setCouponModel(e);
                                }
                                return;
                            }
                        }
                    }
                });
    }

    /**
     * Like the other track methods, this logs the same event both to MobclickAgent and to
     * PayStatistics.
     */
    private void trackAddOrderResult(boolean success) {
        String event = success ? "添加订单成功" : "添加订单失败";
        MobclickAgent.onEvent(getActivity(), "V3_Pay_AddOrder", event);
        PayStatistics.trackEvent("V3_Pay_AddOrder", event);
    }

    private void trackCouponClick() {
        String mallEvent = "点击去优惠券";
        MobclickAgent.onEvent(getActivity(), "V3_Pay_Coupon", mallEvent);
        String couponEvent = "支付组件-使用优惠券支付";
        MobclickAgent.onEvent(getActivity(), "v1024_pay_youhuiqun", couponEvent);
        PayStatistics.trackEvent("V3_Pay_Coupon", mallEvent);
        PayStatistics.trackEvent("v1024_pay_youhuiqun", couponEvent);
    }

    /**
     * Needs orderModel and a non-empty channel list; it runs on cancel, fail and poll results
     * after a payment has started. A success also logs V3_Pay_Way with the bare channel mark.
     */
    private void trackPayOutcome(boolean isSuccess) {
        if (isSuccess) {
            MobclickAgent.onEvent(getActivity(), "V3_Pay_Way", channels.get(selectedChannelIndex).getMark());
        }
        String orderId = orderModel.getOrderId();
        String title = orderModel.getSubject();
        String amount = String.valueOf(orderModel.getAmount());
        String channelMark = channels.get(selectedChannelIndex).getMark();
        String moduleTitle = orderModel.getPayModule().getTitle();
        PayStatistics.trackPayResult(orderId, title, amount, channelMark, isSuccess, moduleTitle, selectedCoupon, discountAmount);
    }

    private void trackPayPageView() {
        String pageEvent = "进入支付页面";
        MobclickAgent.onEvent(getActivity(), "v1024_zhifu", pageEvent);
        PayStatistics.trackEvent("v1024_zhifu", pageEvent);
    }

    private void trackFeedClick(boolean isBottom) {
        String clickEvent = isBottom ? "底部文字点击" : "弹框点击";
        MobclickAgent.onEvent(getActivity(), "V3_Pay_Feed", clickEvent);
        PayStatistics.trackEvent("V3_Pay_Feed", clickEvent);
    }

    /**
     * Runs right after placeOrder succeeds, when orderModel holds the new order.
     */
    private void trackOrderCreated() {
        String orderId = orderModel.getOrderId();
        String title = orderModel.getSubject();
        String amount = String.valueOf(orderModel.getAmount());
        String moduleTitle = orderModel.getPayModule().getTitle();
        PayStatistics.trackOrderCreated(orderId, title, amount, moduleTitle, selectedCoupon, discountAmount);
    }

    /**
     * Returns quietly while channels are not loaded, since a confirm click can arrive before that.
     */
    private void trackChannelSelected() {
        if (channels == null || channels.size() <= 0) {
            return;
        }
        PayChannelModel channelModel = channels.get(selectedChannelIndex);
        if (channelModel == null) {
            return;
        }
        String event = channelModel.getMark() + "_" + channelModel.getName();
        MobclickAgent.onEvent(getActivity(), "V3_Pay_Way", event);
        PayStatistics.trackEvent("V3_Pay_Way", event);
    }

    private void trackPayMethodChosen(String channelName) {
        String event = "支付方式：" + channelName;
        MobclickAgent.onEvent(getActivity(), "v1024_pay", event);
        PayStatistics.trackEvent("v1024_pay", event);
    }

    private void trackPayNowClick() {
        String event = "支付组件-立即支付";
        MobclickAgent.onEvent(getActivity(), "v1024_pay_pay", event);
        PayStatistics.trackEvent("v1024_pay_pay", event);
    }

    /**
     * couponName comes from loadCoupons or from the coupon page result.
     */
    private void trackCouponOrder() {
        String event = "使用" + couponName + "下单";
        MobclickAgent.onEvent(getActivity(), "V3_Pay_Coupon", event);
        PayStatistics.trackEvent("V3_Pay_Coupon", event);
    }

    private void trackVipIntroClick() {
        String event = "点击去Vip介绍页";
        MobclickAgent.onEvent(getActivity(), "V3_Vip_Img", event);
        PayStatistics.trackEvent("V3_Vip_Img", event);
    }

    /**
     * Subclasses can return false to poll the order without a loading dialog.
     */
    protected boolean shouldShowLoading() {
        return true;
    }

    /**
     * Subclasses can override this to open a different coupon page from openCouponPage.
     */
    protected Class<?> getCouponActivityClass() {
        return PayCouponActivity.class;
    }

    /**
     * Gives the end time of a price adjustment, which bindDiscount turns into a countdown; null in
     * order mode or when the pay point has no adjustment, which hides the time row. In point mode
     * it needs pointModel loaded.
     */
    private String getPriceAdjustmentText() {
        if (isOrderMode() || !pointModel.isPriceAdjustment()) {
            return null;
        }
        return pointModel.getPriceAdjustmentE();
    }

    /**
     * Reads the model of the active mode, so that model must already be loaded.
     */
    private String getCurrency() {
        return isOrderMode() ? orderModel.getCurrency() : pointModel.getCurrency();
    }

    /**
     * An empty code, CNY or JPY maps to ¥; any other code maps to $, so "EUR" also shows $.
     */
    private String getCurrencySymbol(String currency) {
        if (TextUtils.isEmpty(currency)) {
            return "\u00a5";
        }

        if ("CNY".equals(currency) || "JPY".equals(currency)) {
            return "\u00a5";
        } else {
            return "$";
        }
    }

    private boolean hasCustomAmount() {
        if (payParams.getCustomAmount() != null) {
            // A custom amount of exactly 0.01 is honoured only when Logger.isDebug is on. Any other
            // non-null value always overrides the fetched price. For example, 0.01 is ignored in a
            // non-debug build, while 9.9 is used in every build.
            if (payParams.getCustomAmount() == 0.01f && Logger.isDebug) {
                return true;
            }
            if (payParams.getCustomAmount() != 0.01f) {
                return true;
            }
        }
        return false;
    }

    /**
     * Used only for a pay point without price adjustment when PayParams ask for the default
     * countdown.
     */
    private void startCountdown() {
        //开启倒数
        discountLayout.setVisibility(View.VISIBLE);
        // Only the countdown row is shown here; the discount and final price lines are hidden
        // because no discount applies.
        discountText.setVisibility(View.GONE);
        finalPriceText.setVisibility(View.GONE);
        // 900 * 1000 ms is 15 minutes, ticking every second; the timer is not tied to any server
        // time and onFinish only writes "00:00".
        countDownTimer = new CountDownTimer(900 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                countdownText.setText(NetworkHelper.formatCountdownShort(millisUntilFinished));
            }

            @Override
            public void onFinish() {
                countdownText.setText("00:00");
            }
        }.start();
    }


    /**
     * One lazily built dialog; returning while it shows keeps repeated failures from stacking, and
     * an open cancel dialog is closed so only one prompt is visible.
     */
    private void showFailDialog() {
        if (failDialog != null && failDialog.isShowing()) {
            return;
        }
        if (failDialog == null) {
            failDialog = new PayConfirmDialog(getActivity());
            ((PayConfirmDialog) failDialog).setMessage(R.string.pay_fail_tip);
            ((PayConfirmDialog) failDialog).setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    failDialog.dismiss();
                    // false marks the dialog as the source of the help click; the bottom text
                    // passes true.
                    trackFeedClick(false);
                    launchPayHelp();
                }
            });
            ((PayConfirmDialog) failDialog).setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    failDialog.dismiss();
                }
            });
        }
        if (cancelDialog != null && cancelDialog.isShowing()) {
            cancelDialog.dismiss();
        }
        failDialog.show();
    }

    /**
     * The flag is set before navigating so that returning from the help page does not arm an order
     * query; when no navigator is registered nothing opens but the flag stays set.
     */
    private void launchPayHelp() {
        launchingExternal = true;
        PayNavigator payNavigator = NetworkHelper.getPayNavigator();
        if (payNavigator != null) {
            payNavigator.openPayHelp(getActivity());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the requests still pending under TAG; the ResultCallback handlers also check
        // isAdded in case a response is already being delivered.
        com.lzy.okgo.MMCHttp.getInstance().cancelTag(TAG);
        if (payHelper != null) {
            payHelper.release();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        //结束埋点记录
        PayStatistics.end();
        // payParams is null when onCreate finished the activity early, and then no callback is
        // told.
        PayParams payParams = this.payParams;
        if (payParams != null) {
            PayInfoCallback payInfoCallback = payParams.getPayInfoCallback();
            if (payInfoCallback != null) {
                payInfoCallback.onPayViewDestroy(callbackModel);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before querying, so one resume triggers one poll; without an order
        // there is nothing to poll.
        if (needQueryOnResume) {
            needQueryOnResume = false;
            if (orderModel != null) {
                queryOrderStatus();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.argsBundle = getArguments();
        // Without arguments or PayParams the host activity is finished and nothing else is set up.
        // payHelper, handler and the statistics session are created only past this check.
        if (this.argsBundle == null
                || (this.payParams = (PayParams) this.argsBundle.getSerializable("com_velviria_pay_intent_params")) == null) {
            getActivity().finish();
            return;
        }
        payHelper = new NetworkHelper();
        //初始化埋点
        PayStatistics.start();
        handler = new Handler();
        PayInfoCallback payInfoCallback = payParams.getPayInfoCallback();
        if (payInfoCallback != null) {
            callbackModel = new PayCallbackModel();
            callbackModel.setPayParams(payParams);
            payInfoCallback.onPayViewCreated(callbackModel);
        }
        // Product ids are parsed before the listener call below, which receives them.
        parseProductIds();

        if (NetworkHelper.getPayListener() != null) {
            NetworkHelper.getPayListener().onPayViewCreated(productIds);
        }

    }

    /**
     * Joins product ids with "-": ids a, b and c give "a-b-c", a single product gives its id
     * alone, and JSON that does not parse leaves productIds null.
     */
    private void parseProductIds() {
        if (payParams != null) {
            // 接入方产品id
            Type type = new TypeToken<List<PayParams.Products>>() {
            }.getType();
            List<PayParams.Products> data = (List<PayParams.Products>) JsonUtils.fromJsonToType(payParams.getProductString(), type);
            if (data != null) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < data.size(); i++) {
                    PayParams.Products pro = data.get(i);
                    if (i != 0) {
                        sb.append("-");
                    }
                    sb.append(pro.getId());
                }
                productIds = sb.toString();
            }
        }
    }

    /**
     * Tells what a return from another screen means: after the help, coupon or VIP page it only
     * clears launchingExternal; after any other external screen it arms needQueryOnResume so
     * onResume polls the order.
     */
    public void onExternalReturn() {
        if (launchingExternal) {
            launchingExternal = false;
        } else {
            needQueryOnResume = true;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 785 is the request code openCouponPage uses.
        if (requestCode == 785) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    String couponId = data.getStringExtra("KEY_COUPON_ID");
                    String couponCode = data.getStringExtra("KEY_COUPON_CODE");
                    String couponName = data.getStringExtra("KEY_COUPON_TITLE");
                    float orderAmount;
                    // Chooses the mode from the PayParams order id, like isOrderMode.
                    if (!TextUtils.isEmpty(payParams.getOrderId())) {
                        orderAmount = orderModel.getAmount();
                    } else {
                        orderAmount = pointModel.getAmount();
                    }
                    // Without KEY_PRICE the unreduced pay amount is used as the new price.
                    float realAmount = data.getFloatExtra("KEY_PRICE", orderAmount);
                    String text = "已选择：" + couponName;
                    couponText.setText(text);

                    // Only the pending id changes; submitPay applies it on the next click.
                    this.pendingCouponId = couponId;
                    this.couponName = couponName;
                    this.couponCode = couponCode;
                    float craft = getOriginalAmount();
                    if (hasCustomAmount()) {
                        craft = payParams.getCustomAmount();
                    }
                    bindDiscount(decimalFormat, getCurrency(), craft, realAmount, getPriceAdjustmentText());

                    // selectedCoupon is parsed from the KEY_MODEL JSON for tracking; unlike
                    // loadCoupons, this path does not update callbackModel's coupon.
                    selectedCoupon = JsonUtils.fromJsonToClass(data.getStringExtra("KEY_MODEL"), CouponModel.class);
                }
            }
        }
    }

    @Override
    public void onPayCancel() {
        // Skips all work once NetworkHelper.isActivityFinished reports the activity gone, so no
        // dialog opens on a dead window.
        if (NetworkHelper.isActivityFinished(getActivity())) {
            return;
        }
        if (NetworkHelper.getPayListener() != null) {
            NetworkHelper.getPayListener().onPayCancel(productIds);
        }
        trackPayOutcome(false);
        showCancelDialog();
    }

    private void showCancelDialog() {
        if (cancelDialog != null && cancelDialog.isShowing()) {
            return;
        }
        if (cancelDialog == null) {
            cancelDialog = new PayConfirmDialog(getActivity());
            ((PayConfirmDialog) cancelDialog).setMessage(R.string.pay_cancel_tip);
            ((PayConfirmDialog) cancelDialog).setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelDialog.dismiss();
                }
            });
            ((PayConfirmDialog) cancelDialog).setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelDialog.dismiss();
                }
            });
        }
        cancelDialog.show();
    }

    @Override
    public void onPayError(String errorMsg) {
        // Only the listener is told; no dialog or tracking happens here.
        if (NetworkHelper.getPayListener() != null) {
            NetworkHelper.getPayListener().onPayError(productIds, errorMsg);
        }
    }

    @Override
    public void onPayConfirm() {
        if (NetworkHelper.isActivityFinished(getActivity())) {
            return;
        }
        // A reported success is settled by polling the order rather than by finishing directly.
        queryOrderStatus();
    }

    @Override
    public void onPayFail() {
        if (NetworkHelper.isActivityFinished(getActivity())) {
            return;
        }
        // In point mode the order is polled anyway and may still turn out paid; in order mode the
        // fail dialog is shown at once.
        if (TextUtils.isEmpty(payParams.getOrderId())) {
            queryOrderStatus();
        } else {
            trackPayOutcome(false);
            showFailDialog();
        }
    }

    private void queryOrderStatus() {
        LoadingDialog loadingDialog = null;

        if (shouldShowLoading()) {
            loadingDialog = new LoadingDialog(getActivity());
            loadingDialog.show();
        }

        // The anonymous callback can only capture an effectively final local, and loadingDialog is
        // reassigned above, so it is copied here.
        LoadingDialog finalLoadingDialog = loadingDialog;
        PayApi.pollOrder(getActivity(),
                TAG,
                handler,
                orderModel.getOrderId(),
                0, new ResultCallback<PayOrderModel>() {
                    @Override
                    public void onResult(PayOrderModel data) {
                        if (!isAdded()) {
                            return;
                        }
                        if (finalLoadingDialog != null && finalLoadingDialog.isShowing()) {
                            finalLoadingDialog.dismiss();
                        }
                        if (data != null) {
                            // Only a non-null poll result replaces orderModel.
                            orderModel = data;
                        }
                        if (callbackModel != null) {
                            callbackModel.setPayOrderModel(orderModel);
                        }
                        // A null poll result keeps the placed order and takes the failure path,
                        // just like an unpaid order.
                        if (orderModel != null && orderModel.isPay()) {
                            trackPayOutcome(true);
                            finishPaid();
                            // Coupon use is recorded only when a coupon was selected and
                            // bindDiscount has produced a discount string.
                            if (selectedCoupon != null && !TextUtils.isEmpty(discountAmount)) {
                                PayStatistics.trackCouponUsed(
                                        getActivity(),
                                        selectedCoupon,
                                        discountAmount);
                            }
                        } else {
                            trackPayOutcome(false);
                            showFailDialog();
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Tracks first, then submits, then tells the listener the selected channel name, which is
        // empty when no channels are loaded.
        if (v == confirmButton) {
            //图表统计
            trackChannelSelected();
            trackPayNowClick();
            submitPay();
            if (NetworkHelper.getPayListener() != null) {
                String payName = "";
                if (channels != null && channels.size() > 0) {
                    PayChannelModel channelModel = channels.get(selectedChannelIndex);
                    if (channelModel != null) {
                        payName = channelModel.getName();
                    }
                }
                NetworkHelper.getPayListener().onPayChannel(productIds, payName);
            }

        } else if (v == feedLayout) {
            trackFeedClick(true);
            launchPayHelp();
        } else if (v == couponLayout) {
            trackCouponClick();
            openCouponPage();
        } else if (v == vipImage) {
            trackVipIntroClick();
            openVipIntro();
        }

    }

    /**
     * Opens the coupon page with the current price and currency symbol; a non-null custom amount
     * replaces the price here directly, without the hasCustomAmount check used elsewhere.
     */
    protected void openCouponPage() {
        launchingExternal = true;
        float price = getPayAmount();
        if (payParams.getCustomAmount() != null) {
            price = payParams.getCustomAmount();
        }
        Intent intent = new Intent(getActivity(), getCouponActivityClass());
        // These keys go into the fragment's own arguments bundle, which already holds PayParams,
        // so the coupon page receives both.
        argsBundle.putFloat("KEY_PRICE", price);
        argsBundle.putString("KEY_CURRENCY", getCurrencySymbol(getCurrency()));
        intent.putExtras(argsBundle);
        // Started through the activity with code 785, the code onActivityResult checks for.
        getActivity().startActivityForResult(intent, 785);
    }

    private void openVipIntro() {
        launchingExternal = true;
        PayNavigator payNavigator = NetworkHelper.getPayNavigator();
        if (payNavigator != null) {
            payNavigator.openVipIntro(getActivity());
        }
    }

    /**
     * The activity result is RESULT_OK in every case; the payment status travels in pay_status
     * (finishPaid passes 2) and the order as JSON in pay_order_data.
     */
    private void finishWithResult(int resultCode) {
        Intent intent = new Intent();
        intent.putExtra("pay_order_data", JsonUtils.toJson(orderModel));
        intent.putExtra("pay_status", resultCode);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    private void updateVipVisibility() {
        boolean showVip = payParams.isShowVipIntro();
        vipImage.setVisibility(showVip ? View.VISIBLE : View.GONE);
    }

    /**
     * The mode is fixed by the PayParams order id: a point-mode screen stays in point mode even
     * after createOrder sets orderModel.
     */
    private boolean isOrderMode() {
        return !TextUtils.isEmpty(payParams.getOrderId());
    }

    /**
     * Shows a toast and returns true for a paid order; bindPriceInfo ignores the result and uses
     * it only for the toast.
     */
    private boolean checkOrderPaid() {
        if (orderModel != null && orderModel.isPay()) {
            Toaster.showText(getActivity(), "此订单已经支付过了，请确认");
            return true;
        }
        return false;
    }

    /**
     * Returns 0 while the active model is missing; bindChannels compares this value with the
     * WeChat price limit.
     */
    private float getOriginalAmount() {
        return isOrderMode() ? (orderModel != null ? orderModel.getOriginalAmount() : 0) : (pointModel != null ? pointModel.getOriginAmount() : 0);
    }

    //支付按钮点击回调
    private void notifyPayClick() {
        if (payParams != null) {
            PayInfoCallback payInfoCallback = payParams.getPayInfoCallback();
            if (payInfoCallback != null && callbackModel != null) {
                payInfoCallback.onPayBtnClick(callbackModel);
            }
        }
    }

    /**
     * Runs on every confirm click and again from createOrder's callback; it needs a loaded model
     * and at least one channel, and stops with a toast if the order is already paid.
     */
    private void submitPay() {
        // Click to pay
        boolean canActChannels = (orderModel != null || pointModel != null) && channels != null && channels.size() > 0;
        if (!canActChannels) {
            return;
        }
        if (checkOrderPaid()) {
            return;
        }

        if (!isOrderMode()) {

            // A new coupon in point mode drops the current order and puts the coupon id in
            // PayParams so placeOrder builds a fresh order with it. Trace: pending "c1", applied
            // "" sets applied to "c1" and calls createOrder, whose callback re-enters submitPay;
            // now pending equals applied and orderModel is set, so the payment starts.
            if (!TextUtils.isEmpty(pendingCouponId) && !pendingCouponId.equals(appliedCouponId)) {
                appliedCouponId = pendingCouponId;
                orderModel = null;
                if (callbackModel != null) {
                    callbackModel.setPayOrderModel(orderModel);
                }
                payParams.setCouponId(pendingCouponId);
                trackCouponOrder();
                createOrder();
                return;
            }


            // The first click without a coupon creates the order; createOrder's callback calls
            // submitPay again to pay it.
            if (orderModel == null) {
                createOrder();
                return;
            }
            // An exception from the channel lookup or the payment start is caught without any
            // message, so the click ends with nothing shown.
            try {
                PayChannelModel channel = channels.get(selectedChannelIndex);
                payWithChannel(channel);
            } catch (Exception e) {
            }

        } else {

            // In order mode the order already exists, so the coupon is applied by asking the
            // server to re-price it with couponCode instead of placing a new order.
            if (!TextUtils.isEmpty(pendingCouponId) && !pendingCouponId.equals(appliedCouponId)) {
                trackCouponOrder();
                final LoadingDialog loadingDialog = new LoadingDialog(getActivity());
                loadingDialog.show();
                PayApi.fetchAdjustedPrice(getActivity(), TAG, orderModel.getOrderId(), couponCode, new ResultCallback<String>() {
                    @Override
                    public void onResult(String data) {
                        if (!isAdded()) {
                            return;
                        }
                        loadingDialog.dismiss();
                        boolean success = false;
                        if (!TextUtils.isEmpty(data)) {
                            try {
                                JSONObject jsonObject = new JSONObject(data);
                                int code = jsonObject.getInt("code");
                                // Only codes 200 and 201 count as applied; any other code or an
                                // unparseable body shows the network error toast and leaves
                                // appliedCouponId unchanged, so the next click tries again.
                                if (code == 200 || code == 201) {
                                    appliedCouponId = pendingCouponId;
                                    success = true;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        if (!success) {
                            Toaster.showResource(getActivity(), R.string.pay_net_error);
                            return;
                        }

                        try {
                            PayChannelModel channel = channels.get(selectedChannelIndex);
                            payWithChannel(channel);
                        } catch (Exception e) {
                        }


                    }
                });
                return;
            }

            try {
                PayChannelModel channel = channels.get(selectedChannelIndex);
                payWithChannel(channel);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Tells both the PayInfoCallback and the global pay listener, each only when present.
     */
    private void notifyPaySuccess() {
        if (payParams != null) {
            PayInfoCallback payInfoCallback = payParams.getPayInfoCallback();
            if (payInfoCallback != null && callbackModel != null) {
                payInfoCallback.onPaySuccess(callbackModel);
            }
        }

        if (NetworkHelper.getPayListener() != null) {
            NetworkHelper.getPayListener().onPaySuccess(productIds);
        }
    }

    /**
     * Needs the active model loaded; unlike getOriginalAmount it has no default of 0.
     */
    private float getPayAmount() {
        return isOrderMode() ? orderModel.getAmount() : pointModel.getAmount();
    }

    /**
     * The retry click on the channel state view reloads the channels.
     */
    private void setChannelState(int state) {
        LoadStateView.applyState(channelListView, channelLoadState, state, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadChannels();
            }
        });
    }

    /**
     * Sends the message into paymentCallback.onError, which startGooglePay maps to onPayFail, so
     * charge errors take the same path as a billing failure; the message is also logged under
     * mmc_gm_pay_info.
     */
    private void showPayError(String msg) {
        paymentCallback.onError(msg);
        MobclickAgent.onEvent(getActivity(), "mmc_gm_pay_info", msg);
    }

    private void bindChannels(List<PayChannelModel> data) {
        boolean hasWeixin = false;
        try {
            // The WeChat SDK counts as present only when this class can be loaded.
            Class.forName("com.tencent.mm.opensdk.openapi.IWXAPI");
            hasWeixin = true;
        } catch (Exception e) {
        }
        boolean hasAppNet = NetworkHelper.isWechatPayAvailable(getActivity());
        // With no config the filter is on with a limit of 3000; when the config JSON exists, a
        // missing isOpen reads as false and a missing price as 0.
        boolean isOpen = true;
        int price = 3000;
        String weixinData = ComponentManager.getInstance().getConfigValue("mmc_pay_weixin_setting", "");
        if (!TextUtils.isEmpty(weixinData)) {
            try {
                JSONObject jsonObject = new JSONObject(weixinData);
                isOpen = jsonObject.optBoolean("isOpen");
                price = jsonObject.optInt("price");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //过滤处理
        for (ListIterator<PayChannelModel> it = data.listIterator(); it.hasNext(); ) {
            PayChannelModel channel = it.next();
            if ((TextUtils.equals("wechat_app", channel.getMark()) && (!hasWeixin || !hasAppNet)) ||
                    (TextUtils.equals("wechat_h5", channel.getMark()) && (!hasAppNet)) ||
                    (isOpen && getOriginalAmount() > price && (TextUtils.equals("wechat_app", channel.getMark()) || TextUtils.equals("wechat_h5", channel.getMark())))) {
                it.remove();
            }
        }
        // The filtered list can end up empty, and then submitPay does nothing on a click.
        channels = data;

        channelAdapter = new ChannelAdapter(getActivity(), channels);
        View headerView = LayoutInflater.from(getActivity())
                .inflate(R.layout.pay_list_item_header, channelListView, false);
        channelListView.addHeaderView(headerView);
        channelListView.setAdapter(channelAdapter);
        channelListView.setOnItemClickListener(channelAdapter);
        //支付方式选择监听
        channelAdapter.setOnChannelSelectListener(new ChannelAdapter.ChannelSelectListener() {
            @Override
            public void onChannelSelected(int index) {
                // The index is stored as the adapter reports it and used directly with
                // channels.get.
                selectedChannelIndex = index;
                //支付方式统计
                PayChannelModel channelModel = channels.get(selectedChannelIndex);
                if (channelModel == null) {
                    return;
                }
                String channelName = channelModel.getName();
                trackPayMethodChosen(channelName);

                if (NetworkHelper.getPayListener() != null) {
                    NetworkHelper.getPayListener().onPayChannel(productIds, channelName);
                }
            }
        });
    }

    /**
     * The model type picks the layout; checkOrderPaid only warns about an already paid order here.
     */
    private void bindPriceInfo(Object data) {
        checkOrderPaid();
        String price = getString(R.string.pay_info_price);
        if (data instanceof PayOrderModel) {
            PayOrderModel orderModel = (PayOrderModel) data;
            nameText.setText(orderModel.getSubject());
            float craft = getOriginalAmount();
            // An accepted custom amount replaces the displayed order price.
            if (hasCustomAmount()) {
                craft = payParams.getCustomAmount();
            }
            priceText.setText(buildPriceText(price, getCurrency(), decimalFormat, craft, false));
        } else if (data instanceof PayPointModel) {
            PayPointModel pointModel = (PayPointModel) data;
            if (TextUtils.isEmpty(payParams.getSubject())) {
                nameText.setText(pointModel.getName());
            } else {
                nameText.setText(payParams.getSubject());
            }
            float craft = getOriginalAmount();
            // With a custom amount only that plain price is shown and no discount or countdown
            // follows.
            if (hasCustomAmount()) {
                craft = payParams.getCustomAmount();
                priceText.setText(buildPriceText(price, getCurrency(), decimalFormat, craft, false));
                return;
            }

            // A price adjustment shows the original price struck through, then the discount down
            // to the pay amount, with a countdown to the adjustment's end.
            if (pointModel.isPriceAdjustment()) {
                priceText.setText(buildPriceText(price, getCurrency(), decimalFormat, getOriginalAmount(), true));
                bindDiscount(decimalFormat, getCurrency(), getOriginalAmount(), getPayAmount(), getPriceAdjustmentText());
            } else {
                priceText.setText(buildPriceText(price, getCurrency(), decimalFormat, getOriginalAmount(), false));
                // Without an adjustment, the 15-minute countdown runs only when PayParams ask for
                // it.
                if (payParams.isDefCountdown()) {
                    startCountdown();
                }
            }
        }
    }

    /**
     * Shows the discount block: the difference craft minus realAmount, the final price and, when
     * an end time is given, a countdown that appears only when the end is near.
     */
    private void bindDiscount(DecimalFormat decimalFormat, String currency, float craft, float realAmount, String adjustE) {
        discountLayout.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(adjustE)) {
            // adjustE is parsed as "yyyy-MM-dd HH:mm:ss"; the row shows only when fewer than 7 *
            // 24 = 168 hours remain, so 100 hours shows it and 200 hides it.
            long end = NetworkHelper.parseTime("yyyy-MM-dd HH:mm:ss", adjustE);
            long diff = NetworkHelper.hoursUntil(end);
            if (diff < 7 * 24) {
                timeLayout.setVisibility(View.VISIBLE);
                long start = System.currentTimeMillis();
                //开启倒数
                if (countDownTimer == null) {
                    countDownTimer = new CountDownTimer(end - start, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            countdownText.setText(NetworkHelper.formatCountdownLong(millisUntilFinished));
                        }

                        @Override
                        public void onFinish() {
                            countdownText.setText("00:00:00");
                        }
                    }.start();
                } else {
                    countDownTimer.onTick(end - start);
                }
            } else {
                timeLayout.setVisibility(View.GONE);
            }
        } else {
            timeLayout.setVisibility(View.GONE);
        }


        String prefix = getString(R.string.pay_info_discount);
        SpannableTextBuilder builder = new SpannableTextBuilder(prefix);
        ForegroundColorSpan color = new ForegroundColorSpan(0xFF111111);
        StyleSpan bold = new StyleSpan(Typeface.BOLD);
        RelativeSizeSpan size = new RelativeSizeSpan(1.2f);
        // For example craft 100 and realAmount 72.5 give a discount of 27.5, shown as "-27.5".
        double discount = craft - realAmount;
        String text = "-" + decimalFormat.format(discount);
        builder.append(text, color, bold, size);
        discountText.setText(builder);

        String prefixFinal = getString(R.string.pay_info__final_price);
        finalPriceText.setText(buildPriceText(prefixFinal, currency, decimalFormat, realAmount, false));

        // Kept in the same format as shown, without the minus sign, for the coupon and order
        // tracking calls.
        discountAmount = decimalFormat.format(discount);
    }

    private void setPayInfoState(int state) {
        LoadStateView.applyState(payInfoView, payInfoLoadState, state, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPayInfo();
            }
        });
    }

    private void loadIntroducerImage() {
        // An empty URL from the server leaves the introducer image unchanged.
        PayApi.fetchIntroducerImage(getActivity(), TAG, new ResultCallback<String>() {
            @Override
            public void onResult(String data) {
                if (!isAdded()) {
                    return;
                }
                if (!TextUtils.isEmpty(data)) {
                    ImageLoaderManager.getInstance().loadUrlImage(getActivity(), data, introducerImage, 0);
                }
            }
        });
    }

    private void loadPayInfo() {
        // 1: 加载中, 2: 失败, 4: 成功
        setPayInfoState(1);
        // Coupons need isUseCoupon, a user id and a coupon app id; order mode also requires
        // orderPlatformid 1.
        final boolean loadCoupon = payParams.isUseCoupon()
                && !TextUtils.isEmpty(payParams.getUserId())
                && !TextUtils.isEmpty(payParams.getCouponAppId());
        if (isOrderMode()) {
            PayApi.fetchOrder(getActivity(), TAG, payParams.getOrderId(), payParams.getUserId(), new ResultCallback<PayOrderModel>() {
                @Override
                public void onResult(PayOrderModel data) {
                    if (!isAdded()) {
                        return;
                    }
                    if (data != null) {
                        orderModel = data;
                        if (callbackModel != null) {
                            callbackModel.setPayOrderModel(orderModel);
                        }
                        // Channels load before the price binds here, and both read the orderModel
                        // set just above.
                        loadChannels();
                        bindPriceInfo(orderModel);

                        boolean canLoadCoupon = loadCoupon && payParams.getOrderPlatformid() == 1;
                        if (canLoadCoupon) {
                            loadCoupons();
                            couponLayout.setVisibility(View.VISIBLE);
                        } else {
                            couponLayout.setVisibility(View.GONE);
                        }

                        setPayInfoState(4);
                    } else {
                        setPayInfoState(2);
                    }
                }
            });
        } else {
            PayApi.fetchPayPoints(getActivity(), TAG, payParams, new ResultCallback<PayPointModel>() {
                @Override
                public void onResult(PayPointModel data) {
                    if (!isAdded()) {
                        return;
                    }
                    if (data != null) {
                        pointModel = data;
                        if (callbackModel != null) {
                            callbackModel.setPayPointModel(pointModel);
                        }

                        // In point mode the price binds before channels load, reading the
                        // pointModel just set.
                        bindPriceInfo(pointModel);
                        loadChannels();
                        if (loadCoupon) {
                            loadCoupons();
                            couponLayout.setVisibility(View.VISIBLE);

                        } else {
                            couponLayout.setVisibility(View.GONE);
                        }

                        setPayInfoState(4);
                    } else {
                        setPayInfoState(2);
                        // Only a point-mode load failure is reported to the listener.
                        if (NetworkHelper.getPayListener() != null) {
                            NetworkHelper.getPayListener().onLoadError(productIds, "获取付费点信息错误，data==null");
                        }
                    }
                }
            });
        }
    }

    /**
     * Fetches channels for the PayParams app id; success needs a non-empty list, and failure
     * offers a retry through setChannelState.
     */
    private void loadChannels() {
        setChannelState(1);
        PayApi.fetchPayChannels(getActivity(), TAG, payParams.getAppId(),
                new ResultCallback<ResultModel<PayChannelModel>>() {
                    @Override
                    public void onResult(ResultModel<PayChannelModel> data) {
                        if (!isAdded()) {
                            return;
                        }
                        if (data != null && data.getList() != null && !data.getList().isEmpty()) {
                            bindChannels(data.getList());
                            setChannelState(4);
                        } else {
                            setChannelState(2);
                            if (NetworkHelper.getPayListener() != null) {
                                NetworkHelper.getPayListener().onLoadError(productIds, "获取支付渠道错误");
                            }
                        }
                    }
                });
    }


    /**
     * Builds prefix plus currency symbol and amount, the amount colored, bold and 1.5 times
     * larger: prefix, "USD" and 12.5 give the prefix followed by "$12.5". remove adds a
     * strikethrough for a crossed-out original price.
     */
    private SpannableTextBuilder buildPriceText(String prefix, String currency, DecimalFormat decimalFormat, float amount, boolean remove) {
        SpannableTextBuilder wrapBuilder = new SpannableTextBuilder(prefix);
        String money = getCurrencySymbol(currency) + decimalFormat.format(amount);
        ForegroundColorSpan moneyColor = new ForegroundColorSpan(getResources().getColor(R.color.pay_common_color2));
        StyleSpan bold = new StyleSpan(Typeface.BOLD);
        RelativeSizeSpan size = new RelativeSizeSpan(1.5f);
        StrikethroughSpan strike = new StrikethroughSpan();
        if (remove) {
            wrapBuilder.append(money, moneyColor, bold, size, strike);
        } else {
            wrapBuilder.append(money, moneyColor, bold, size);
        }
        return wrapBuilder;
    }

    /**
     * Maps Google billing results onto this fragment's flow: success polls the order, an error
     * runs onPayFail and a cancel runs onPayCancel. It first asks the server for the IAP product
     * and payment id for this order, then starts the purchase.
     */
    private void startGooglePay(final PayChannelModel channel) {
        paymentCallback = new PayCallback() {
            @Override
            public void onPaySuccess(String sku, Purchase purchase, SkuDetails skuDetails) {
                onPayConfirm();
            }

            @Override
            public void onError(String error) {
                onPayFail();
            }

            @Override
            public void onCancelled() {
                onPayCancel();
            }
        };
        final LoadingDialog loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.show();
        // The response JSON must carry iap_product and payment_id; getString throws when either is
        // missing, which lands in the catch below with the charge-fail message.
        PayApi.postIapCharge(getActivity(), "google", channel.getId(), orderModel.getOrderId(), new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    String product = jsonObject.getString("iap_product");
                    if (!TextUtils.isEmpty(product)) {
                        iapProductId = product;
                    }
                    String paymentId = jsonObject.getString("payment_id");
                    if (!TextUtils.isEmpty(iapProductId) && !TextUtils.isEmpty(paymentId)) {
                        loadingDialog.dismiss();
                        // isGoogleSub chooses a subscription purchase, which also receives the old
                        // SKU and token, over a one-time in-app purchase.
                        if (payParams.isGoogleSub()) {
                            GoogleBillingManager.getInstance().paySubscription(getActivity(), orderModel.getOrderId(), iapProductId,
                                    payParams.getOldSubSku(), payParams.getOldToken(), channel.getId(), paymentId, payParams.isSkipVerify(), paymentCallback);

                        } else {
                            GoogleBillingManager.getInstance().payInApp(getActivity(), orderModel.getOrderId(), iapProductId, channel.getId(),
                                    paymentId, payParams.isSkipVerify(), paymentCallback);
                        }
                    } else {
                        loadingDialog.dismiss();
                        showPayError("sku或paymentid为空");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    loadingDialog.dismiss();
                    showPayError(getString(R.string.pay_gm_charge_fail));
                }
            }

            @Override
            public void onError(Response<String> response) {
                loadingDialog.dismiss();
                showPayError(response.getException().getMessage());
            }
        });

    }

    /**
     * Notifies the pay click, then sends google_iap to startGooglePay; any other channel fetches a
     * charge string for the order and hands it to the NetworkHelper method matching the channel
     * mark.
     */
    private void payWithChannel(final PayChannelModel channel) {
        //支付点击统计
        notifyPayClick();
        if (TextUtils.equals("google_iap", channel.getMark())) {
            startGooglePay(channel);
        } else {
            final LoadingDialog loadingDialog = new LoadingDialog(getActivity());
            loadingDialog.show();
            PayApi.fetchCharge(getActivity(), TAG, orderModel.getOrderId(), channel.getId(), payParams.getAppId(), new ResultCallback<String>() {
                @Override
                public void onResult(String data) {
                    if (!isAdded()) {
                        return;
                    }
                    String mark = channel.getMark();
                    loadingDialog.dismiss();
                    if (!TextUtils.isEmpty(data)) {
                        // A channel mark other than these four gets no payment step after the
                        // dialog closes.
                        if (TextUtils.equals("alipay_app", mark)) {
                            payHelper.payByAlipay(getActivity(), data, PayFragment.this);
                        } else if (TextUtils.equals("wechat_app", mark)) {
                            // wechat_app, wechat_h5 and alipay_wap arm needQueryOnResume so the
                            // next onResume polls the order; alipay_app does not and leaves the
                            // result to the listener passed as PayFragment.this.
                            needQueryOnResume = true;
                            payHelper.payByWechat(getActivity(), data, PayFragment.this);
                        } else if (TextUtils.equals("wechat_h5", mark)) {
                            needQueryOnResume = true;
                            payHelper.payByWechatH5(getActivity(), data, PayFragment.this);
                        } else if (TextUtils.equals("alipay_wap", mark)) {
                            needQueryOnResume = true;
                            payHelper.payByAlipayWap(getActivity(), data, PayFragment.this);
                        }
                    } else {
                        Toaster.showResource(getActivity(), R.string.pay_net_error);
                    }
                }
            });
        }
    }

    /**
     * Places an order from PayParams, including any coupon id set by submitPay, then continues the
     * payment through submitPay or finishes if the order is already paid.
     */
    private void createOrder() {
        MobclickAgent.onEvent(getActivity(), "V3_Pay_AddOrder", "添加订单");
        PayStatistics.trackEvent("V3_Pay_AddOrder", "添加订单");
        final LoadingDialog loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.show();
        PayApi.placeOrder(getActivity(),
                TAG, payParams,
                new ResultCallback<PayOrderModel>() {
                    @Override
                    public void onResult(PayOrderModel model) {
                        if (!isAdded()) {
                            return;
                        }
                        loadingDialog.dismiss();
                        // The listener is told after every placeOrder response, including a null
                        // one.
                        if (NetworkHelper.getPayListener() != null) {
                            NetworkHelper.getPayListener().onOrderCreated(productIds);
                        }
                        if (model == null) {
                            trackAddOrderResult(false);
                            Toaster.showResource(getActivity(), R.string.pay_net_error);
                        } else {
                            trackAddOrderResult(true);
                            orderModel = model;
                            if (callbackModel != null) {
                                callbackModel.setPayOrderModel(orderModel);
                            }
                            trackOrderCreated();
                            // An order that is already paid finishes the screen; otherwise
                            // submitPay runs again and now finds orderModel set, so it pays.
                            if (orderModel.isPay()) {//已经支付过了
                                finishPaid();
                            } else {
                                submitPay();
                            }
                        }
                    }
                });
    }

    /**
     * Success is reported to both notifiers before the activity finishes with status 2.
     */
    private void finishPaid() {
        notifyPaySuccess();
        finishWithResult(2);
    }
}
