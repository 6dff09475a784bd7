/*
 * Drives a payment screen through its activity's lifecycle. onCreate builds PayParams from the
 * subclass and fetches the pay point; on success it fetches channels and, when allowed, coupons,
 * passing each result to PayCallback. Payment outcomes arrive through the PayResultListener
 * methods, which either report directly or call createOrder to poll the order and decide from its
 * paid flag. The shared fields pointModel, orderModel, selectedCoupon and selectedChannel feed the
 * amount calculations and statistics, and onDestroy cancels outstanding requests.
 */
package com.talvavan.pay;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.talvavan.pay.api.PayApi;
import com.talvavan.pay.model.CouponModel;
import com.talvavan.pay.model.PayChannelModel;
import com.talvavan.pay.model.PayOrderModel;
import com.talvavan.pay.model.PayParams;
import com.talvavan.pay.model.PayPointModel;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import oms.mmc.config.ComponentManager;
import com.umeng.analytics.MobclickAgent;
import oms.mmc.util.Logger;

import org.json.JSONObject;

/**
 * Loads the pay point, then channels and coupons, picks the cheapest coupon and reports order
 * results to PayCallback. Every request here is sent with the tag "TalvavanPayHandler".
 */
public abstract class TalvavanPayHandler implements PayResultListener, DefaultLifecycleObserver
{

    /**
     * When set, the next onResume polls the order once and clears the flag.
     */
    public boolean needRefresh;
    private FragmentActivity activity;
    private PayParams recommendPayParams;
    private PayCallback listener;
    private LoadingCallback loadingCallback;
    private PayParams payParams;
    private PayOrderModel orderModel;
    protected PayPointModel pointModel;
    protected List<PayChannelModel> channels;
    protected CouponModel selectedCoupon;
    protected PayChannelModel selectedChannel;
    /**
     * Bound to the main looper and passed to PayApi.pollOrder.
     */
    private Handler handler;

    /**
     * Follows the activity's lifecycle, reporting to listener and loadingCallback (either may be
     * null); the activity's onCreate loads the pay point, channels and coupons.
     */
    public TalvavanPayHandler(FragmentActivity activity, PayCallback listener, LoadingCallback loadingCallback)
    {
        this.activity = activity;
        this.listener = listener;
        this.loadingCallback = loadingCallback;
        this.handler = new Handler(Looper.getMainLooper());
        // Registering here makes onCreate below run when the activity reaches its created state,
        // so initParams and loadPayPoint start without an explicit call.
        activity.getLifecycle().addObserver(this);
    }

    /**
     * Called once from initParams during onCreate; the object returned becomes payParams for every
     * later request.
     */
    public abstract PayParams buildParams(PayParams payParams);

    @Override
    public void onCreate(LifecycleOwner owner)
    {
        initParams();
        loadPayPoint();
    }

    @Override
    public void onResume(LifecycleOwner owner)
    {
        if (needRefresh)
        {
            createOrder();
            needRefresh = false;
        }
    }

    @Override
    public void onDestroy(LifecycleOwner owner)
    {
        // Cancels every request sent with the shared tag.
        com.lzy.okgo.MMCHttp.getInstance().cancelTag("TalvavanPayHandler");
    }

    @Override
    public void onStart(LifecycleOwner owner)
    {
        DefaultLifecycleObserver.super.onStart(owner);
    }

    @Override
    public void onPause(LifecycleOwner owner)
    {
        DefaultLifecycleObserver.super.onPause(owner);
    }

    @Override
    public void onStop(LifecycleOwner owner)
    {
        DefaultLifecycleObserver.super.onStop(owner);
    }

    /**
     * 创建开通页面基础信息 - 开通点商品信息、支付渠道信息、优惠券信息
     */
    public void loadPayPoint()
    {
        PayApi.fetchPayPoints(activity, "TalvavanPayHandler", payParams, pointModel -> {
            if (pointModel != null)
            {
                // pointModel is stored before channels and coupons are requested, because coupon
                // selection and the WeChat price limit read amounts from it through getPayAmount
                // and getOriginalAmount.
                this.pointModel = pointModel;
                if (listener != null)
                {
                    listener.onPayPointLoaded(pointModel);
                }
                // 请求支付渠道信息
                loadChannels();
                // 请求优惠券信息
                if (canUseCoupon())
                {
                    loadCoupons();
                }
            }
            else
            {
                if (listener != null)
                {
                    listener.onError("获取付费点信息失败");
                }
            }
        });

        // 如果设置了推荐商品信息
        if (recommendPayParams != null)
        {
            // The recommended pay point is fetched separately and only reported to the listener.
            // It is not stored and does not start channel or coupon loading.
            PayApi.fetchPayPoints(activity, "TalvavanPayHandler", recommendPayParams, pointModel -> {
                if (pointModel != null)
                {
                    if (listener != null)
                    {
                        listener.onRecommendPayPointLoaded(pointModel);
                    }
                }
                else
                {
                    if (listener != null)
                    {
                        listener.onError("获取推荐商品付费点信息失败");
                    }
                }
            });
        }
    }

    public void createOrder()
    {
        showLoading();
        // The lambda parameter shadows the field, so the field is replaced by the polled result
        // before the listener, trackPayResult and notifyPaid or notifyFailed read it. A null
        // result counts as a failure.
        PayApi.pollOrder(activity, "TalvavanPayHandler", handler, orderModel.getOrderId(), 0, orderModel -> {
            hideLoading();
            this.orderModel = orderModel;
            if (listener != null)
            {
                listener.onOrderLoaded(orderModel);
            }
            if (orderModel != null && orderModel.isPay())
            {
                trackPayResult(true);
                notifyPaid();
                if (selectedCoupon != null)
                {
                    // The saving reported for the coupon is the original amount minus the paid
                    // amount, e.g. 68 - 48 gives 20.0.
                    float subAmount = this.getOriginalAmount() - this.orderModel.getAmount();
                    String subAmountStr = String.valueOf(subAmount);
                    PayStatistics.trackCouponUsed(this.activity, this.selectedCoupon, subAmountStr);
                }
            }
            else
            {
                trackPayResult(false);
                notifyFailed();
            }
        });
    }

    /**
     * 初始化入参
     */
    private void initParams()
    {
        payParams = new PayParams();
        // The subclass may fill the given object or return a different one; a null return stops
        // setup with a NullPointerException.
        payParams = buildParams(payParams);
        if (payParams == null)
        {
            throw new NullPointerException("PayParams 不能为空");
        }
        new NetworkHelper();
    }

    public float getPayAmount()
    {
        // With an order id, the amount comes from the polled order, otherwise from the pay point.
        // It is 0 when the model it needs has not loaded yet.
        if (hasOrderId())
        {
            return orderModel != null ? orderModel.getAmount() : 0;
        }
        return pointModel != null ? pointModel.getAmount() : 0;
    }

    public float getOriginalAmount()
    {
        if (hasOrderId())
        {
            return orderModel != null ? orderModel.getOriginalAmount() : 0;
        }
        return pointModel != null ? pointModel.getOriginAmount() : 0;
    }

    @Override
    public void onPayCancel()
    {
        trackPayResult(false);
        notifyCancelled();
    }

    @Override
    public void onPayFail()
    {
        // Without an order id in the params, the outcome is confirmed by polling the order; with
        // one, the failure is reported directly.
        if (TextUtils.isEmpty(payParams.getOrderId()))
        {
            createOrder();
        }
        else
        {
            trackPayResult(false);
            notifyFailed();
        }
    }

    @Override
    public void onPayConfirm()
    {
        // Same split as onPayFail: without an order id in the params, createOrder decides success
        // from the order's paid flag.
        if (TextUtils.isEmpty(payParams.getOrderId()))
        {
            createOrder();
        }
        else
        {
            trackPayResult(true);
            notifyPaid();
        }
    }

    private void loadChannels()
    {
        PayApi.fetchPayChannels(activity, "TalvavanPayHandler", payParams.getAppId(), payChannelListModel -> {
            if (payChannelListModel == null || payChannelListModel.getList() == null || payChannelListModel.getList().isEmpty())
            {
                if (listener != null)
                {
                    listener.onError("获取支付方式列表失败");
                }
            }
            else
            {
                if (listener != null)
                {
                    channels = payChannelListModel.getList();
                    filterWeChatChannels();
                    listener.onChannelsLoaded(channels);
                }
            }
        });
    }

    private void loadCoupons()
    {
        String mmcId = payParams.getUserId();
        // The lingji user id, when set, replaces the user id for the coupon query.
        String lingId = mmcId;
        if (!TextUtils.isEmpty(payParams.getLingjiUserId()))
        {
            lingId = payParams.getLingjiUserId();
        }

        PayApi.fetchCoupons(activity, "TalvavanPayHandler", lingId, payParams.getCouponAppId(), payParams.getCouponRule(), payParams.getCouponExtend(), payParams.getCouponExtend2(), coupons -> {
            if (coupons == null || coupons.isEmpty())
            {
                if (listener != null)
                {
                    List<CouponModel> couponModels = new ArrayList<>();
                    listener.onCouponsLoaded(couponModels, null, 0F);
                }
                return;
            }
            // Coupons are compared against the current pay amount, or against the custom amount
            // when isCustomAmount is true.
            float bestPayAmount = getPayAmount();
            // 如果是自定义的金额
            if (isCustomAmount())
            {
                bestPayAmount = payParams.getCustomAmount();
            }
            float amount = bestPayAmount;
            int bestIndex = -1;
            for (int i = 0; i < coupons.size(); i++)
            {
                CouponModel coupon = coupons.get(i);
                // Coupons whose scope amount is above the price are skipped, e.g. a scope of 100
                // with a price of 80.
                if (coupon.getScope().getAmount() > amount)
                {
                    continue;
                }
                String couponType = coupon.getType();
                // A coupon of any other type keeps the full price, so it is never chosen.
                float couponAmount = amount;
                if ("random".equals(couponType))
                {
                    // random and save both take the larger of the two resulting prices, so the
                    // saving counted is the smaller of save and maxSave, e.g. price 100, save 10
                    // and maxSave 20 give max(90, 80) = 90.
                    float minSave = amount - coupon.getSave();
                    float maxSave = amount - coupon.getMaxSave();
                    couponAmount = Math.max(minSave, maxSave);
                }
                else if ("discount".equals(couponType))
                {
                    // discount is a percentage: 80 turns a price of 100 into 80, then maxSave 15
                    // raises it to max(80, 85) = 85. A positive result below 0.01 is raised to
                    // 0.01.
                    float discount = coupon.getDiscount() == 0 ? 0 : coupon.getDiscount() / 100f;
                    couponAmount = discount * amount;
                    float maxSave = amount - coupon.getMaxSave();
                    couponAmount = Math.max(couponAmount, maxSave);
                    if (couponAmount > 0 && couponAmount < 0.01f)
                    {
                        couponAmount = 0.01f;
                    }
                }
                else if ("save".equals(couponType))
                {
                    float save = amount - coupon.getSave();
                    float maxSave = amount - coupon.getMaxSave();
                    couponAmount = Math.max(save, maxSave);
                }
                // Only a strictly lower price wins, so among equal results the earliest coupon is
                // kept.
                if (couponAmount < bestPayAmount)
                {
                    bestIndex = i;
                    bestPayAmount = couponAmount;
                }
            }
            if (bestIndex != -1)
            {
                selectedCoupon = coupons.get(bestIndex);
                if (listener != null)
                {
                    listener.onCouponsLoaded(coupons, selectedCoupon, bestPayAmount);
                }
            }
            else
            {
                if (listener != null)
                {
                    // When no coupon lowers the price, an empty list and a null coupon are
                    // reported even though coupons were returned.
                    listener.onCouponsLoaded(new ArrayList<CouponModel>(), null, 0f);
                }
            }
        });
    }

    /**
     * 监听支付结果
     */
    private void trackPayResult(boolean success)
    {
        // The Umeng channel event needs a successful result and a selected channel; the detailed
        // record needs both an order and a channel.
        if (success && selectedChannel != null)
        {
            MobclickAgent.onEvent(activity, "V3_Pay_Way", selectedChannel.getMark());
        }

        if (orderModel != null && selectedChannel != null)
        {
            PayStatistics.trackPayResult(orderModel.getOrderId(), orderModel.getSubject(), String.valueOf(orderModel.getAmount()), selectedChannel.getMark(), success, orderModel.getPayModule().getTitle(), selectedCoupon, "");
        }
    }

    public boolean hasOrderId()
    {
        return payParams != null && !TextUtils.isEmpty(payParams.getOrderId());
    }

    public boolean canUseCoupon()
    {
        // Coupons are used only when the params enable them and both the user id and the coupon
        // app id are non-empty.
        return payParams != null && payParams.isUseCoupon() && !TextUtils.isEmpty(payParams.getUserId()) && !TextUtils.isEmpty(payParams.getCouponAppId());
    }

    public boolean isCustomAmount()
    {
        // A custom amount of exactly 0.01 counts only while Logger.isDebug is true; any other
        // non-null value always counts.
        if (payParams.getCustomAmount() != null)
        {
            //noinspection ConstantConditions
            if (payParams.getCustomAmount() == 0.01f && Logger.isDebug)
            {
                return true;
            }
            return payParams.getCustomAmount() != 0.01f;
        }
        return false;
    }

    /**
     * 移除不可用的微信渠道；开关开启且原价超过限额时，同样移除微信APP支付和H5支付渠道
     */
    private void filterWeChatChannels()
    {
        // WeChat app pay needs the WeChat open SDK class to be loadable; a failed lookup marks the
        // library as missing.
        boolean hasWechatLibrary = true;
        try
        {
            Class.forName("com.tencent.mm.opensdk.openapi.IWXAPI");
        }
        catch (Exception e)
        {
            hasWechatLibrary = false;
        }
        boolean wechatAccessible = NetworkHelper.isWechatPayAvailable(activity);
        // When the config value is empty, the limit is on at 3000. A config object missing isOpen
        // or price gives false and 0 through optBoolean and optInt, and a parse failure leaves
        // both defaults.
        int limitPrice = 3000;
        boolean showChannel = true;
        String weixinSetting = ComponentManager.getInstance().getConfigValue("mmc_pay_weixin_setting", "");
        if (!TextUtils.isEmpty(weixinSetting))
        {
            try
            {
                JSONObject jo = new JSONObject(weixinSetting);
                showChannel = jo.optBoolean("isOpen");
                limitPrice = jo.optInt("price");
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        ListIterator<PayChannelModel> iterator = channels.listIterator();
        while (iterator.hasNext())
        {
            PayChannelModel channel = iterator.next();
            // wechat_app is removed when the SDK or WeChat pay is unavailable, and wechat_h5 when
            // WeChat pay is unavailable. Both are removed when the limit is on and the original
            // amount exceeds it, e.g. 3500 against 3000.
            boolean disable = ("wechat_app".equals(channel.getMark()) && (!hasWechatLibrary || !wechatAccessible)) || ("wechat_h5".equals(channel.getMark()) && !wechatAccessible) || (showChannel && getOriginalAmount() > limitPrice && ("wechat_app".equals(channel.getMark()) || "wechat_h5".equals(channel.getMark())));
            if (disable)
            {
                iterator.remove();
            }
        }
    }

    private void showLoading()
    {
        if (loadingCallback != null)
        {
            loadingCallback.onLoadingStart();
        }
    }

    private void hideLoading()
    {
        if (loadingCallback != null)
        {
            loadingCallback.onLoadingEnd();
        }
    }

    private void notifyPaid()
    {
        if (listener != null)
        {
            listener.onPaySuccess(orderModel);
        }
    }

    private void notifyFailed()
    {
        // Failure and cancel are reported to both callbacks, while success reaches only
        // PayCallback.
        if (listener != null)
        {
            listener.onPayFailed(orderModel);
        }
        if (loadingCallback != null)
        {
            loadingCallback.onFailed();
        }
    }

    private void notifyCancelled()
    {
        if (listener != null)
        {
            listener.onPayCancelled(orderModel);
        }
        if (loadingCallback != null)
        {
            loadingCallback.onCancelled();
        }
    }

    public interface PayCallback
    {

        void onError(String msg);

        void onPaySuccess(PayOrderModel payOrderModel);

        void onPayFailed(PayOrderModel payOrderModel);

        void onPayCancelled(PayOrderModel payOrderModel);

        void onOrderLoaded(PayOrderModel payOrderModel);

        void onPayPointLoaded(PayPointModel pointModel);

        void onChannelsLoaded(List<PayChannelModel> channels);

        void onRecommendPayPointLoaded(PayPointModel payPointModel);

        void onCouponsLoaded(List<CouponModel> coupons, CouponModel selectedCoupon, float bestPayAmount);
    }

    public interface LoadingCallback
    {

        void onLoadingStart();

        void onLoadingEnd();

        void onFailed();

        void onCancelled();
    }
}
