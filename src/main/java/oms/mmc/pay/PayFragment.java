/*
 * Acts as the app's payment screen. onCreate reads the caller's PayIntentParams, builds the
 * MMCPayController and dialog helper and probes for each payment SDK. Once the view exists, it
 * requests product info and renders it in one of two price layouts, then lists the pay modes that
 * can be chosen. The pay button sends the chosen mode to a start method, which sets resultCode to
 * 1004 and hands the params to payController.pay. The controller's onOrder callbacks then set
 * resultCode again, and most of them close the host with the params. The shared resultCode decides
 * what the pay button does, and pendingResumeCheck triggers an order check on resume.
 */
package oms.mmc.pay;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.velviria.base.http.HttpListener;
import com.velviria.base.http.HttpRequest;
import com.velviria.base.http.HttpRequestManager;
import com.velviria.base.http.error.HttpError;

import java.util.List;

import oms.mmc.R;
import oms.mmc.app.event.KeyEventHandler;
import oms.mmc.app.fragment.BaseFragment;
import oms.mmc.config.ComponentManager;
import oms.mmc.pay.alipay.AliPayTask;
import oms.mmc.pay.dialog.PayDialogHelper;
import oms.mmc.pay.prize.MMCPrizeActivity;
import oms.mmc.pay.product.ProductInfoFetcher;
import oms.mmc.pay.unionpay.UnionPayHandler;
import oms.mmc.pay.util.PayUtils;
import oms.mmc.pay.wxpay.WXPayHelper;
import oms.mmc.util.ActivityUtils;
import oms.mmc.util.ConfigUtil;
import oms.mmc.util.DeviceUtils2;
import oms.mmc.util.Logger;
import oms.mmc.util.PreferenceUtils;
import oms.mmc.util.TimeUtils;
import oms.mmc.widget.NoNetworkDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passed to MMCPayController as its ServiceCallback in onCreate, so the three onOrder methods
 * below are where the controller's outcomes land on this screen.
 */
public class PayFragment extends BaseFragment implements MMCPayController.ServiceCallback, KeyEventHandler {

    public static final String TAG = PayFragment.class.getSimpleName();

    /**
     * Shared by the phone-permission request and the prize screen launch. handlePermissionResult
     * matches it, while onActivityResult tells the prize result apart by its result code 10001
     * instead.
     */
    public static int REQUEST_CODE = 10000;

    /**
     * Read in onCreate and changed in place later: OrderIdListener sets orderSn, the prize screen
     * sets prizeId, and fillServiceContent sets serverId and serviceContent. setResultIntent hands
     * the final object back to the caller.
     */
    protected PayIntentParams intentParams;

    protected ListView choiceListView;
    protected Button payButton;

    protected View loadLayout;
    protected View successLayout;
    protected View proDetailLayout;
    protected TextView debugInfoView;
    protected TextView productNameView;
    protected TextView productNumberView;
    protected TextView moneyView;
    protected TextView prizeButton; //领券标示
    protected TextView couponPriceView; //优惠券

    private View moneyLayout;
    private View moneyLayout2;
    protected View prizeLayout;

    // 产品限时优惠
    protected TextView timeTipView;
    protected TextView countTimeView;
    protected TextView originalPriceView;
    protected TextView timeLimitPriceView;
    protected TextView finalPriceView;
    private CountDownTimer countDownTimer;
    /**
     * Guards the timer so a second showOrderInfo, for example after a coupon is picked, does not
     * start another countdown over the first.
     */
    private boolean timerStarted = false;

    protected PayDialogHelper dialogHelper;
    protected MMCPayController payController;
    protected AliPayTask alipayHandler;
    protected WXPayHelper wechatPayHandler;
    protected UnionPayHandler unionPayHandler;
    /**
     * Built in loadPayOptions before bindChoices gives it to the adapter; selectedIndex indexes
     * into it.
     */
    protected List<MMCPayOnLineParams> payOnLineParams;
    protected PayModeAdapter choiceAdapter;
    /**
     * Assigned only by startGmPay; the onOrder callbacks dismiss whatever it holds.
     */
    protected ProgressDialog progressDialog;
    /**
     * Starts at 0, so the first listed mode is used if the user never taps a different one.
     */
    protected int selectedIndex = 0;
    /**
     * Payment state, also used as the activity result code. 1002 is the start value (nothing paid)
     * and follows a failure, 1004 means a pay flow was started, and 1003 and 1001 follow
     * onOrderSuccess and onOrderPending, which close the screen. The pay button starts a payment
     * only at 1002 or 1003, closes the screen at 1001 and does nothing at 1004.
     */
    protected int resultCode = 1002;
    /**
     * Set by markPaused and cleared by resumePendingCheck, so each markPaused gives at most one
     * check on the next onResume.
     */
    protected boolean pendingResumeCheck = false;
    /**
     * Comes from the prize screen's result and is shown on prizeButton only in the plain price
     * layout.
     */
    private String prizeName;

    /**
     * Any missing layer of the params closes the host and returns early, leaving payController
     * null, which onCreateView checks to skip inflating a view.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle == null) {
            finishActivity();
            return;
        }
        // The params are nested two deep: the arguments hold an Intent under this key (see
        // newInstance), and that Intent holds the PayIntentParams under the same key.
        Intent intent = bundle.getParcelable("com_velviria_pay_intent_params");
        if (intent == null) {
            finishActivity();
            return;
        }
        intentParams = intent.getParcelableExtra("com_velviria_pay_intent_params");
        if (intentParams == null) {
            finishActivity();
            return;
        }
        if (TextUtils.isEmpty(intentParams.productId)) {
            finishActivity();
            return;
        }

        // The utilities and controller must exist before initPaySdks, which asks payController for
        // each SDK handler.
        ConfigUtil.init(getActivity());
        ActivityUtils.init(getActivity());
        payController = new MMCPayController(getActivity(), this);
        dialogHelper = new PayDialogHelper(getActivity());
        initPaySdks();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Without its params the screen is closing (onCreate), so there is no view to set up.
        if (payController == null) {
            return null;
        }
        return inflater.inflate(R.layout.com_velviria_pay_activity_main, null);
    }

    /**
     * Order matters: bindViews comes first because requestOrderInfo writes to debugInfoView and
     * productNameView, and loadPayOptions comes before bindChoices because the adapter is built
     * from payOnLineParams.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        loadPayOptions();
        bindChoices();
    }

    /**
     * Only one of the two price layouts is made visible later, by showOrderInfo, depending on
     * whether an original price was passed.
     */
    private void bindViews(View view) {
        choiceListView = view.findViewById(R.id.com_velviria_pay_choice_listview);
        proDetailLayout = (LinearLayout) view.findViewById(R.id.com_velviria_pay_pro_detail);
        loadLayout = (LinearLayout) view.findViewById(R.id.com_velviria_pay_load_layout);
        successLayout = (LinearLayout) view.findViewById(R.id.com_velviria_pay_suc_layout);
        TextView successNameView = view.findViewById(R.id.com_velviria_pay_suc_pro_name);

        payButton = view.findViewById(R.id.com_velviria_pay_button);

        debugInfoView = view.findViewById(R.id.com_velviria_pay_duct_debug_info);
        // Stays hidden unless requestOrderInfo finds debug logging or test mode on.
        debugInfoView.setVisibility(View.GONE);
        productNameView = view.findViewById(R.id.com_velviria_pay_duct_name);

        moneyLayout = (LinearLayout) view.findViewById(R.id.com_velviria_pay_duct_money_layout);
        productNumberView = view.findViewById(R.id.com_velviria_pay_duct_number);
        moneyView = view.findViewById(R.id.com_velviria_pay_duct_money);
        prizeButton = view.findViewById(R.id.com_velviria_prize_button);

        moneyLayout2 = (RelativeLayout) view.findViewById(R.id.com_velviria_pay_duct_money_layout2);
        timeTipView = view.findViewById(R.id.com_velviria_pay_tv_time_tip);
        countTimeView = view.findViewById(R.id.com_velviria_pay_tv_count_time);
        originalPriceView = view.findViewById(R.id.com_velviria_pay_tv_original_price);
        timeLimitPriceView = view.findViewById(R.id.com_velviria_pay_tv_time_limit_price);

        prizeLayout = view.findViewById(R.id.com_velviria_pay_prize_layout);
        couponPriceView = view.findViewById(R.id.com_velviria_pay_tv_coupon_price);
        finalPriceView = view.findViewById(R.id.com_velviria_pay_tv_final_price);

        // The prize button is shown only when prizes are enabled and the user, activity and
        // product ids are all present; otherwise its visibility is left as the layout sets it.
        if (intentParams.prizeEnabled && intentParams.userId != null && intentParams.activityId != null && intentParams.productId != null) {
            // 显示检测中奖标识
            prizeButton.setVisibility(View.VISIBLE);
        }

        proDetailLayout.setVisibility(View.VISIBLE);
        moneyLayout.setVisibility(View.GONE);
        moneyLayout2.setVisibility(View.GONE);
        successLayout.setVisibility(View.GONE);
        loadLayout.setVisibility(View.GONE);
    }

    /**
     * With a null intent no arguments are set, so onCreate finds no bundle and closes the host.
     */
    public static PayFragment newInstance(Intent intent) {
        PayFragment fragment = new PayFragment();
        Bundle bundle = new Bundle();
        if (intent != null) {
            bundle.putParcelable("com_velviria_pay_intent_params", intent);
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    /**
     * Retrying from the dialog reruns the whole product request, including its progress dialog.
     */
    private void bindRetryListener() {
        dialogHelper.showRetryDialog(new PayDialogHelper.OnRetryListener() {
            @Override
            public void onClick() {
                requestOrderInfo();
            }
        });
    }

    /**
     * 显示订单信息
     *
     * @param info 产品信息
     */
    private void showOrderInfo(final ProductInfoFetcher.ProductInfo info) {
        // In prize mode the product info is copied into the params before rendering, which gives
        // the pay button the serverId it needs.
        if (PayIntentParams.isPrizeMode(intentParams)) {
            fillServiceContent(info);
        }

        // Mode 2 is used when the caller passed any original price, for example "68": it shows
        // that price struck through, the limited price, the final price and a countdown. Otherwise
        // mode 1 shows name, count and price.
        int priceMode = 1;
        if (!TextUtils.isEmpty(intentParams.originalPrice)) {
            priceMode = 2;
        }
        String prefixName = getString(R.string.com_velviria_pay_act_product_name);
        String prefixCount = getString(R.string.com_velviria_pay_act_product_num);
        String prefixMoney = getString(R.string.com_velviria_pay_act_product_money);
        if (priceMode == 2) {
            moneyLayout2.setVisibility(View.VISIBLE);

            String proName;
            if (intentParams.useCustomName) {
                proName = prefixName + intentParams.productContent;
            } else {
                proName = prefixName + info.productName;
            }
            productNameView.setText(proName);

            if (TextUtils.isEmpty(intentParams.couponPrice)) {
                prizeLayout.setVisibility(View.GONE);
            } else {
                prizeLayout.setVisibility(View.VISIBLE);
                couponPriceView.setText(intentParams.couponPrice);
            }

            String ori = getString(R.string.com_velviria_pay_act_original_price, intentParams.originalPrice);
            originalPriceView.setText(ori);
            // setFlags replaces all paint flags, so only strike-through and anti-aliasing remain.
            originalPriceView.getPaint().setFlags(
                    Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            // INVISIBLE rather than GONE keeps the layout's spacing when the original price is
            // "0".
            if ("0".equals(intentParams.originalPrice)) {
                originalPriceView.setVisibility(View.INVISIBLE);
            }

            String limit = getString(R.string.com_velviria_pay_act_time_limit_price, info.priceOriginal);
            timeLimitPriceView.setText(Html.fromHtml(limit));

            String finalPrice;
            // The discount applies only when the server returned priceDiscount and a prize has
            // been chosen. With priceOriginal "30" and priceDiscount "25", a set prizeId gives 25
            // and an empty one gives 30.
            if (!TextUtils.isEmpty(info.priceDiscount) && !TextUtils.isEmpty(intentParams.prizeId)) {
                finalPrice = info.priceDiscount;
            } else {
                finalPrice = info.priceOriginal;
            }

            String finalText = getString(R.string.com_velviria_pay_act_final_price, finalPrice);
            finalPriceView.setText(Html.fromHtml(finalText));

            ComponentManager componentManager = ComponentManager.getInstance();
            // Boolean.parseBoolean treats any value other than "true" (in any case) as false. That
            // hides the countdown text, but the timer below still runs.
            String showCountTime = componentManager.getConfigValue("show_mmc_pay_count_time", "true");
            boolean isShow = Boolean.parseBoolean(showCountTime);
            if (!isShow) {
                timeTipView.setVisibility(View.INVISIBLE);
                countTimeView.setVisibility(View.INVISIBLE);
            }

            if (!timerStarted) {
                timerStarted = true;
                // The config value is in minutes and defaults to 15. A value that is not a number
                // after trim makes parseInt throw NumberFormatException.
                String countTimeValue = componentManager.getConfigValue("mmc_pay_count_time", "15");
                int countTime = Integer.parseInt(countTimeValue.trim());
                // With 15 minutes the timer runs 15*60*1000 = 900000 ms and ticks once per second.
                countDownTimer = new CountDownTimer(countTime * 60 * 1000, 1000) {
                    @Override
                    public void onFinish() {
                        countTimeView.setText("00:00");
                    }

                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Integer division drops the fraction, so 899500 ms left is shown as 899
                        // seconds.
                        countTimeView.setText(TimeUtils.formatSeconds((int) (millisUntilFinished / 1000)));
                    }
                };
                countDownTimer.start();
            }
        } else {
            // Plain layout: only this branch shows the product count.
            moneyLayout.setVisibility(View.VISIBLE);

            String proName;
            if (intentParams.useCustomName) {
                proName = prefixName + intentParams.productContent;
            } else {
                proName = prefixName + info.productName;
            }
            productNameView.setText(proName);

            productNumberView.setText(prefixCount + info.productNum);

            // With hideMoney the price line is removed entirely, whatever the discount state.
            if (intentParams.hideMoney) {
                moneyView.setVisibility(View.GONE);
            } else {
                SpannableStringBuilder money = new SpannableStringBuilder(prefixMoney);
                // Same discount rule as mode 2. The original price is struck through and followed
                // by four spaces, then the discounted price is drawn larger and colored; without a
                // discount the original price gets that styling instead.
                if (!TextUtils.isEmpty(info.priceDiscount) && !TextUtils.isEmpty(intentParams.prizeId)) {
                    ActivityUtils.appendSpan(money,
                            info.priceOriginal,
                            new StrikethroughSpan());
                    money.append("    ");
                    ActivityUtils.appendSpan(money,
                            info.priceDiscount,
                            new ForegroundColorSpan(0xFFFF6900), new AbsoluteSizeSpan(25, true));

                    if (!TextUtils.isEmpty(prizeName)) {
                        prizeButton.setText("已选择：" + prizeName);
                        prizeButton.setTextColor(0xFFFF6900);
                    }
                } else {
                    ActivityUtils.appendSpan(money,
                            info.priceOriginal,
                            new ForegroundColorSpan(0xFFFF6900), new AbsoluteSizeSpan(25, true));
                }
                moneyView.setText(money);
            }
        }
    }

    /**
     * Copies the server id, name and content from the product info into the params. The
     * service-content JSON is built only when the caller supplied none, so a caller's
     * serviceContent is kept.
     */
    private void fillServiceContent(ProductInfoFetcher.ProductInfo info) {
        intentParams.serverId = info.serverId;
        intentParams.productName = info.productName;
        intentParams.productContent = info.productContent;
        if (intentParams.serviceContent == null) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("product_id", intentParams.productId);
                obj.put("server_id", intentParams.serverId);
                obj.put("online_server_id", intentParams.onlineServerId);
                obj.put("online_order_id", intentParams.onlineOrderId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            intentParams.serviceContent = new MMCPayController.ServiceContent(1, obj.toString());
        }
    }

    /**
     * 消耗优惠券(领取了优惠券)
     */
    private void consumeCoupon() {
        // Called from onOrderPending only when a prize was chosen. Its success and error handlers
        // change neither resultCode nor the screen.
        String url = PayConfig.getServerUrl();
        HttpRequest.Builder builder = new HttpRequest.Builder(url);
        builder.setRetryPolicy(7000, 2, 1.0F);
        builder.setMethod(0x01);
        builder.addParam("prizeid", intentParams.prizeId);
        builder.addParam("userid", intentParams.userId);
        builder.addParam("devicesn", DeviceUtils2.getDeviceSn(getActivity()));
        builder.addParam("type", 0);
        HttpRequest request = builder.build();
        HttpRequestManager.getInstance(getActivity()).request(request, new HttpListener<String>() {
            @Override
            public void onSuccess(String result) {
                String message = "消耗优惠券成功：" + result;
            }

            @Override
            public void onError(HttpError error) {
                String message = "消耗优惠券失败：" + error.getMessage();
            }

            @Override
            public void onFinish() {}
        });
    }

    /**
     * Like the other start methods, this sets resultCode to 1004 first, so the pay button ignores
     * taps until an onOrder callback sets a new state. It then records the pay way, sets the
     * static currentFlow and calls pay.
     */
    protected void startAlipay() {
        resultCode = 1004;

        PayStatistics.savePayWayAlipay(getActivity());

        MMCPayController.currentFlow = MMCPayController.MMCPayFlow.ALIPAY;
        payController.pay(getActivity(), intentParams);
    }

    /**
     * Needs the order number that OrderIdListener stores, and returns at once without it. A
     * successful check goes through onOrderPending and closes the host with 1001; a failed one
     * leaves the screen as it is.
     */
    protected void checkOrder() {
        if (TextUtils.isEmpty(intentParams.orderSn)) {
            return;
        }
        final ProgressDialog dialog = dialogHelper.showProgressDialog(R.string.com_velviria_pay_order_check);
        String orderCheckUrl = PayConfig.buildUrl(intentParams.urlKey);
        String checkUrlLog;
        checkUrlLog = "[WXPay] [Check] 微信支付校验订单URL : " + orderCheckUrl;

        HttpRequest.Builder builder = new HttpRequest.Builder(orderCheckUrl);
        builder.setRetryPolicy(7000, 2, 1.0F);
        builder.setMethod(0x01);
        builder.addParam("appkey", PayConfig.getAppKey());
        builder.addParam("ordersn", intentParams.orderSn);
        builder.addParam("product_id", intentParams.productId);
        builder.addParam("service_id", intentParams.serverId);
        HttpRequest request = builder.build();
        String orderLog;
        orderLog = "订单号 : " + intentParams.orderSn;
        // Tagged with this fragment, so cancelRequest(this) in onDestroy cancels it. onFinish
        // reads orderResponse, which relies on onSuccess or onError having run before it.
        HttpRequestManager.getInstance(getActivity()).requestWithTag(request, new HttpListener<String>() {
            private PayOrderManager.OrderResponse orderResponse;

            @Override
            public void onSuccess(String result) {
                orderResponse = PayOrderManager.parseResponse(result);
            }

            @Override
            public void onError(HttpError error) {
                orderResponse = PayOrderManager.errorResponse();
            }

            @Override
            public void onFinish() {
                dialogHelper.dismissProgressDialog(dialog);
                if (orderResponse.isSuccess()) {
                    onOrderPending(intentParams.productId, intentParams.serverId, intentParams.serviceContent);
                }
            }
        }, this);
    }

    /**
     * The only start method that shows a progress dialog before paying; the dialog stays up until
     * an onOrder callback dismisses it.
     */
    protected void startGmPay() {
        resultCode = 1004;

        PayStatistics.savePayWayGooglePlay(getActivity());

        progressDialog = dialogHelper.showProgressDialog(R.string.com_velviria_pay_order_paying);
        MMCPayController.currentFlow = MMCPayController.MMCPayFlow.GMPAY;
        payController.pay(getActivity(), intentParams);
    }

    /**
     * The product request is asynchronous, so the mode list is built and filtered while it runs.
     * filterAvailable gets the three handlers, and any of them may be null after initPaySdks.
     */
    protected void loadPayOptions() {
        requestOrderInfo();
        List<MMCPayOnLineParams> list = MMCPayOnLineParams.getDefaultParams(getActivity(), intentParams.useDefaultParams);
        MMCPayOnLineParams.filterAvailable(list, alipayHandler, wechatPayHandler, unionPayHandler);
        payOnLineParams = list;
    }

    /**
     * Picking a row only records its index; nothing is paid until the pay button is tapped. The
     * adapter serves as both the list's adapter and its click listener.
     */
    protected void bindChoices() {
        choiceAdapter = new PayModeAdapter(getActivity(), payOnLineParams);
        choiceAdapter.setOnModeSelectedListener(new PayModeAdapter.OnModeSelectedListener() {
            @Override
            public void onModeSelected(int index) {
                selectedIndex = index;
            }
        });
        choiceListView.setOnItemClickListener(choiceAdapter);
        choiceListView.setAdapter(choiceAdapter);

        // One listener serves both buttons and tells them apart by view identity.
        ButtonClickListener listener = new ButtonClickListener();
        payButton.setOnClickListener(listener);

        prizeButton.setOnClickListener(listener);
    }

    /**
     * Reached after onOrderFailure has set 1002. If there is an online order id, the host closes
     * with that code and the params. Otherwise the detail panel replaces the loading panel and the
     * fail dialog appears.
     */
    protected void checkPayResult() {
        if (!TextUtils.isEmpty(intentParams.onlineOrderId)) {
            setResultIntent();
            finishActivity();
        } else {
            proDetailLayout.setVisibility(View.VISIBLE);
            successLayout.setVisibility(View.GONE);
            loadLayout.setVisibility(View.GONE);
            dialogHelper.showFailDialog();
        }
    }

    /**
     * The detail panel comes back only through checkPayResult.
     */
    protected void showLoading() {
        proDetailLayout.setVisibility(View.GONE);
        successLayout.setVisibility(View.GONE);
        loadLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Each SDK is probed by loading one of its classes. If the class is missing, its handler stays
     * null and a log names the library to add.
     */
    protected void initPaySdks() {
        if (intentParams.alipayEnabled) {
            try {
                Class.forName("com.alipay.sdk.app.PayTask");
                alipayHandler = payController.getAliPayHandler(getActivity());
            } catch (ClassNotFoundException e) {
                alipayHandler = null;
                Logger.log(TAG, "没有引入支付宝支付的SDK\n" +
                        "compile 'com.alipay:msp:15.1.3:sdk'\n" +
                        "compile 'com.taobao:utdid:1.0.0'");
            }
        }
        if (intentParams.wechatEnabled) {
            try {
                Class.forName("com.tencent.mm.opensdk.openapi.IWXAPI");
                wechatPayHandler = payController.getWeChatPayHandler(getActivity());
            } catch (ClassNotFoundException e) {
                wechatPayHandler = null;
                Logger.log(TAG, "没有引入微信支付的SDK\n" +
                        "compile 'com.tencent:mmsdk:1.8'");
            }
        }
        if (intentParams.unionpayEnabled) {
            try {
                Class.forName("com.unionpay.UPPayAssistEx");
                unionPayHandler = payController.getUnionPayHandler(getActivity());
            } catch (ClassNotFoundException e) {
                Logger.log(TAG, "没有引入银联支付的SDK\n" +
                        "compile 'com.union:biiiling:3.3.5'");
                unionPayHandler = null;
            }
        }
        // The order-number listener is registered only when at least one of the three handlers
        // exists, so startGmPay alone gets no stored orderSn.
        if ((alipayHandler != null) || (wechatPayHandler != null) || (unionPayHandler != null)) {
            payController.addListener(new OrderIdListener());
        }
    }

    /**
     * payController is null when onCreate closed the host early. The timer is cancelled so it
     * stops writing to the view, and tagged requests are dropped.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (payController != null) {
            payController.release();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (getActivity() != null) {
            HttpRequestManager.getInstance(getActivity()).cancelRequest(this);
        }
    }

    /**
     * Sets 1001 and closes the host after dismissing both dialogs; a chosen prize is consumed on
     * the server first.
     */
    @Override
    public void onOrderPending(String productId, String serviceId, MMCPayController.ServiceContent serviceContent) {
        resultCode = 1001;

        dialogHelper.dismissFailDialog();
        dialogHelper.dismissProgressDialog(progressDialog);

        if (!TextUtils.isEmpty(intentParams.prizeId)) {
            consumeCoupon();
        }

        finishWithResult();
    }

    /**
     * The order is paid: the screen closes with 1003, as a pending order closes it with 1001.
     */
    @Override
    public void onOrderSuccess(String productId, String serviceId, MMCPayController.ServiceContent serviceContent) {
        resultCode = 1003;

        dialogHelper.dismissFailDialog();
        dialogHelper.dismissProgressDialog(progressDialog);

        finishWithResult();
    }

    /**
     * 1002 lets the pay button start a payment again if checkPayResult keeps the screen open.
     */
    @Override
    public void onOrderFailure(String productId, String serviceId, MMCPayController.ServiceContent serviceContent) {
        resultCode = 1002;

        dialogHelper.dismissProgressDialog(progressDialog);

        checkPayResult();
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        handlePermissionResult(requestCode, grantResults);
    }

    /**
     * Only the first grant result is read, matching the single permission that startSelectedPay
     * requests. A grant resumes the union pay that the request interrupted; a denial shows the
     * permission dialog.
     */
    private void handlePermissionResult(int requestCode, int[] grantResults) {
        if (requestCode == REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startUnionPay();
            } else {
                dialogHelper.showPermissionDialog();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result 10001 comes from the prize screen with "prize" and "prize_name". Product info is
        // then requested again so the discounted price is drawn, and timerStarted keeps the
        // countdown from restarting. Every other result goes to the controller.
        if (resultCode == 10001) { //优惠劵
            intentParams.prizeId = data.getStringExtra("prize");
            prizeName = data.getStringExtra("prize_name");
            requestOrderInfo();
        } else {
            payController.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Arms a one-time order check for the next onResume.
     */
    public void markPaused() {
        pendingResumeCheck = true;
    }

    public void restoreState(Bundle savedInstanceState) {
        // The host passes its own state, which holds the params only if they were put there; the
        // fragment's own state keeps them in its bundle, so params read from the arguments stay.
        if (savedInstanceState.containsKey("com_velviria_pay_intent_params")) {
            intentParams = savedInstanceState.getParcelable("com_velviria_pay_intent_params");
        }
    }

    /**
     * The order is checked only when the selected mode id is "2", the one startSelectedPay routes
     * to startWechatPay, and a pay flow has started (1004).
     */
    protected void resumePendingCheck() {
        pendingResumeCheck = false;
        if (payOnLineParams != null && payOnLineParams.size() > 0) {
            if ("2".equals(payOnLineParams.get(selectedIndex).paymodeId)) {
                if (resultCode == 1004) {
                    checkOrder();
                }
            }
        }
    }

    /**
     * Returns the current resultCode and the possibly updated params, and does nothing once the
     * fragment has no activity.
     */
    protected void setResultIntent() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelable("com_velviria_pay_intent_params", intentParams);
        intent.putExtras(bundle);
        if (getActivity() != null) {
            getActivity().setResult(resultCode, intent);
        }
    }

    protected void finishWithResult() {
        setResultIntent();
        finishActivity();
    }

    private void finishActivity() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Stores the result and returns false, so the back press is not marked as handled.
     */
    public boolean onBackPressed() {
        setResultIntent();
        return false;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public boolean shouldShowRequestPermissionRationale(String permission) {
        return super.shouldShowRequestPermissionRationale(permission);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pendingResumeCheck) {
            resumePendingCheck();
        }
    }

    /**
     * Stored under the same key that restoreState and the result intent use.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("com_velviria_pay_intent_params", intentParams);
        super.onSaveInstanceState(outState);
    }

    /**
     * Can run many times, on view creation, on retry and after a prize is picked, and each run
     * shows its own progress dialog. Prize mode switches to the prize order URL.
     */
    protected void requestOrderInfo() {
        boolean debugEnabled = Logger.isDebug;
        boolean testMode = PayConfig.isTestMode();
        if (debugEnabled || testMode) {
            debugInfoView.setVisibility(View.VISIBLE);
            String interfaceInfo = "当前支付接口:" + (testMode ? "测试接口" : "正式接口");
            String logInfo = "当前应用Log状态L.debug:" + (debugEnabled ? "true" : "false");
            debugInfoView.setText("此调试信息在正式环境会自动隐藏\n" + interfaceInfo + "\n" + logInfo);
        }
        // A caller-supplied content name is shown right away, before the product info arrives.
        if (!TextUtils.isEmpty(intentParams.productContent)) {
            productNameView.setText(getString(R.string.com_velviria_pay_act_product_name) + intentParams.productContent);
        }
        final ProgressDialog dialog = dialogHelper.showProgressDialog(R.string.com_velviria_pay_order_info_request);
        String productInfoUrl = PayConfig.getDefaultOrderUrl();

        if (PayIntentParams.isPrizeMode(intentParams)) {
            productInfoUrl = PayConfig.getPrizeOrderUrl();
        }

        ProductInfoFetcher.fetchProducts(getActivity(), productInfoUrl, intentParams, new ProductInfoFetcher.ProductCallback() {
            @Override
            public void onProducts(ProductInfoFetcher.ProductInfo info) {
                // Results that arrive after the host has finished are dropped, so no dialogs or
                // views are touched on a closing screen.
                if (ActivityUtils.isActivityFinished(getActivity())) {
                    return;
                }
                dialogHelper.dismissProgressDialog(dialog);
                showOrderInfo(info);
            }

            @Override
            public void onError(String message) {
                if (ActivityUtils.isActivityFinished(getActivity())) {
                    return;
                }
                dialogHelper.dismissProgressDialog(dialog);
                bindRetryListener();
                Toast.makeText(getActivity(), R.string.com_velviria_pay_retry_message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Id "2" goes to startWechatPay, "3" to startUnionPay, "4" to startGmPay, and any other id to
     * startAlipay. Each needs its handler to be non-null, except "4". showLoading runs after every
     * branch that does not return early.
     */
    protected void startSelectedPay() {
        MMCPayOnLineParams params = payOnLineParams.get(selectedIndex);
        if (Logger.isDebug) {
            Toast.makeText(getActivity(), params.paymodeName, Toast.LENGTH_SHORT).show();
        }

        if (params.paymodeId.equals("2")) {
            if (wechatPayHandler != null) {
                startWechatPay();
            }
        } else if (params.paymodeId.equals("3")) {
            if (unionPayHandler != null) {
                try {
                    // The phone permission is checked only on API 23 or later and only when the
                    // caller asks for it. If it is missing, the request is made and the method
                    // returns; an exception in the check is ignored and union pay starts anyway.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                            && intentParams.needPhonePermission) {
                        boolean noPermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE)
                                != PackageManager.PERMISSION_GRANTED;
                        if (noPermission) {
                            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_CODE);
                            return;
                        }
                    }
                } catch (Exception e) {
                    // ignoring
                }
                startUnionPay();
            }
        } else if (params.paymodeId.equals("4")) {
            startGmPay();
        } else if (alipayHandler != null) {
            startAlipay();
        }

        showLoading();
    }

    protected void startUnionPay() {
        resultCode = 1004;

        PayStatistics.savePayWayUnionPay(getActivity());

        MMCPayController.currentFlow = MMCPayController.MMCPayFlow.UNIONPAY;
        payController.pay(getActivity(), intentParams);
    }

    protected void startWechatPay() {
        resultCode = 1004;

        PayStatistics.savePayWayWeChat(getActivity());

        MMCPayController.currentFlow = MMCPayController.MMCPayFlow.WECHAT;
        payController.pay(getActivity(), intentParams);
    }

    public class OrderIdListener implements MMCPayController.PayResultListener {

        @Override
        public void onPayResult(String orderSn, int payMethod) {
            // Kept both in preferences and in the params, so checkOrder can check the order and
            // the caller gets the number back.
            PreferenceUtils.put(getActivity(), "last_order_id", orderSn);
            intentParams.orderSn = orderSn;
        }
    }

    public class ButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (v == payButton) {
                if (resultCode == 1003
                        || resultCode == 1002
                        || resultCode == 1003) {
                    // With no network a dialog is shown and resultCode stays the same, so the user
                    // can tap again.
                    if (!PayUtils.isNetworkAvailable(getActivity())) {
                        new NoNetworkDialog(getActivity(), R.style.OMSMMCDialog).show();
                        return;
                    }
                    // serverId is filled by fillServiceContent only in prize mode; otherwise it
                    // must come with the caller's params, or the tap does nothing.
                    if (TextUtils.isEmpty(intentParams.serverId)) {
                        return;
                    }
                    startSelectedPay();
                } else if (resultCode == 1001) {
                    setResultIntent();
                    finishActivity();
                }
            } else if (v == prizeButton) {
                // Opens the prize screen with the current params; its answer comes back through
                // onActivityResult as result code 10001.
                Intent data = new Intent(getActivity(), MMCPrizeActivity.class);
                data.putExtra("com_velviria_pay_intent_params", intentParams);
                startActivityForResult(data, REQUEST_CODE);
            }
        }
    }
}
