/*
 * Computes purchase flags from locally stored orders once, in the constructor, and exposes them
 * through getters and any/all combinations. Three flags need a specific service id plus extend
 * info equal to "2022"; the other three need only their service id. checkAndPay is separate: it
 * fetches paid orders from the server and hands non-empty results to MllOrderSync, reporting false
 * otherwise. It does not refresh this object's flags.
 */
package oms.mmc.mll.pay;

import android.content.Context;

import com.velviria.talvavan.plugin.talvavan_database.control.iml.OrderDbCotroller;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.OrderWrapper;

import java.util.List;

import oms.mmc.callback.BooleanCallback;
import oms.mmc.fortunetelling.fate.mll.base.bean.MllRecordModel;
import oms.mmc.fortunetelling.fate.mll.pay.MllOrderSync;
import oms.mmc.mll.callback.RecordCallback;

/**
 * 描述：购买状态，根据本地订单记录查询各类服务和年份的购买状态
 */
public class PurchaseStatus {
    /**
     * All six flags start false and are only ever set to true by the constructor, never cleared.
     */
    private boolean year2022Fortune = false;
    private boolean year2022Guide = false;
    private boolean year2022Review = false;

    private boolean fortuneService = false;
    private boolean guideService = false;
    private boolean reviewService = false;

    public PurchaseStatus(Context context) {
        // 从数据库加载用户的所有订单记录
        List<OrderWrapper> orders = OrderDbCotroller.getInstance(context).loadAppIdAll("mailingling");
        
        // 遍历购买记录，判断各类服务的购买状态
        for (int i = 0; i < orders.size(); i++) {
            OrderWrapper order = orders.get(i);

            // Flags already set by earlier orders are kept, and the orders after this one are not
            // examined.
            if (order.getService() == null) {
                // 遇到没有服务号的记录时停止读取
                return;
            }

            // Year matching is exact, so an extend info of null or " 2022" does not count.
            String extendInfo = order.getExtendInfo();
            
            // 判断 2022 年各项服务的购买状态
            if (order.getService().equals("102740006") && "2022".equals(extendInfo)) {
                year2022Fortune = true;
            }
            
            if (order.getService().equals("102740005") && "2022".equals(extendInfo)) {
                year2022Guide = true;
            }
            
            if (order.getService().equals("102740004") && "2022".equals(extendInfo)) {
                year2022Review = true;
            }

            // 判断基础服务购买状态
            if (order.getService().equals("102740001")) {
                fortuneService = true;
            }
            if (order.getService().equals("102740002")) {
                guideService = true;
            }
            if (order.getService().equals("102740003")) {
                reviewService = true;
            }
        }
    }

    /**
     * 创建购买状态的便捷方法
     * @param context 上下文
     * @return PurchaseStatus 实例
     */
    public static PurchaseStatus create(Context context) {
        return new PurchaseStatus(context);
    }

    /**
     * 是否购买了所有基础服务
     */
    public boolean hasAllBasicServices() {
        return isFortuneService() && isGuideService() && isReviewService();
    }

    /**
     * 是否购买了任一基础服务
     */
    public boolean hasAnyBasicService() {
        return isFortuneService() || isGuideService() || isReviewService();
    }

    public boolean isGuideService() {
        return guideService;
    }

    public boolean isFortuneService() {
        return fortuneService;
    }

    public boolean isReviewService() {
        return reviewService;
    }

    /**
     * 是否购买了 2022 年的所有服务
     */
    public boolean hasAllYear2022() {
        return isYear2022Fortune() && isYear2022Guide() && isYear2022Review();
    }

    /**
     * 是否购买了 2022 年的任一服务
     */
    public boolean hasAnyYear2022() {
        return isYear2022Fortune() || isYear2022Guide() || isYear2022Review();
    }

    public boolean isYear2022Guide() {
        return year2022Guide;
    }

    public boolean isYear2022Fortune() {
        return year2022Fortune;
    }

    public boolean isYear2022Review() {
        return year2022Review;
    }

    /**
     * 加载已支付的订单记录
     * 有记录时交给 MllOrderSync 处理，否则回调 false
     * 
     * @param context 上下文
     * @param callback 结果回调
     */
    public void checkAndPay(Context context, final BooleanCallback callback) {
        // The result arrives asynchronously from the loader; a null record list from a failed
        // request and an empty list both report false.
        MllOrderLoader.loadRecords(context, new RecordCallback() {
            @Override
            public void onRecordsLoaded(List<? extends MllRecordModel> records) {
                if (records != null && records.size() > 0) {
                    // Non-empty records go to MllOrderSync together with the callback, so the
                    // result reported in that case comes from there.
                    MllOrderSync.saveRecordsAsOrders(context, records, callback);
                } else {
                    // The callback is used without a null check here, so it must not be null.
                    callback.onResult(false);
                }
            }
        });
    }
}
