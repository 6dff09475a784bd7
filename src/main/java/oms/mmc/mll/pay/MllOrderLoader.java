/*
 * Fetches the device's paid orders from the payment service and flattens them into record objects
 * for a RecordCallback. The request is keyed by the device id and the status list {"paid"}. The
 * raw body is parsed with Gson into a ResultModel. onSuccess then turns each product of each order
 * into one record, while onError reports null. A null callback is allowed and simply receives
 * nothing.
 */
package oms.mmc.mll.pay;

import android.content.Context;
import android.text.TextUtils;

import com.talvavan.pay.api.JsonUtils;
import com.talvavan.pay.api.PayApi;
import com.talvavan.pay.model.PayOrderModel;
import com.talvavan.pay.model.PayPointModel;
import com.talvavan.pay.model.ResultModel;
import com.lzy.okgo.model.Progress;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

import oms.mmc.fortunetelling.fate.mll.base.bean.IPayOrderModel;
import oms.mmc.fortunetelling.fate.mll.base.bean.MllRecordModel;
import oms.mmc.fortunetelling.fate.mll.base.bean.ParamsBean;
import oms.mmc.mll.callback.RecordCallback;
import oms.mmc.util.DeviceUtils;

/**
 * 描述：订单加载器，负责从支付系统加载用户已支付的订单记录
 */
public class MllOrderLoader {

    /**
     * 异步加载用户购买记录
     * @param context 上下文
     * @param callback 加载结果回调
     */
    public static void loadRecords(Context context, final RecordCallback callback) {
        // Any exception thrown while building or starting the request is swallowed here, and the
        // callback is then never invoked.
        try {
            PayApi.<ResultModel<IPayOrderModel>>orderListRequest(context, "oms/mmc/fortunetelling/fate/mll/order", DeviceUtils.getDeviceId(context), null, "", new String[]{"paid"}, null, 1, Integer.MAX_VALUE)
                    .execute(new ResultCallback<IPayOrderModel>() {
                        @Override
                        public ResultModel<IPayOrderModel> convertResponse(Response response) throws Exception {
                            if (response.body() != null) {
                                return JsonUtils.fromJsonToType(response.body().string(), new com.google.gson.reflect.TypeToken<ResultModel<IPayOrderModel>>() {
                                }.getType());
                            } else {
                                return null;
                            }
                        }

                        @Override
                        public void onFinish() {
                        }

                        @Override
                        public void onError(com.lzy.okgo.model.Response<ResultModel<IPayOrderModel>> response) {
                            if (callback != null) {
                                callback.onRecordsLoaded(null);
                            }
                        }

                        @Override
                        public void uploadProgress(Progress progress) {
                        }

                        @Override
                        public void onSuccess(com.lzy.okgo.model.Response<ResultModel<IPayOrderModel>> result) {
                            // The list is built fresh, so a successful response always delivers a
                            // non-null list, even when there are no orders.
                            List<MllRecordModel> records = new ArrayList<>();
                            List<IPayOrderModel> list = result.body() == null ? null : result.body().getList();
                            if (list == null || list.size() <= 0) {
                                // 没有购买记录
                                if (callback != null) {
                                    callback.onRecordsLoaded(records);
                                }
                                return;
                            }

                            for (IPayOrderModel orderModel : list) {
                                // Each IPayOrderModel is used through its PayOrderModel type,
                                // which supplies the product list and the order id.
                                PayOrderModel mllOrderModel = orderModel;
                                ResultModel<PayPointModel> products = mllOrderModel.getProducts();
                                if (products == null) {
                                    // 没有商品的订单
                                    continue;
                                }

                                // One record is made per non-null product, so an order with three
                                // products gives three records that share one order number.
                                for (PayPointModel pointModel : products.getList()) {
                                    // 一个订单可以包含多个记录
                                    if (pointModel == null) {
                                        continue;
                                    }

                                    // 生成一个 Record 对象
                                    MllRecordModel record = new MllRecordModel();
                                    // Both id and service take the product id, and the order id
                                    // becomes the record's order number.
                                    record.setId(pointModel.getId());
                                    record.setOrderSn(mllOrderModel.getOrderId());
                                    record.setService(pointModel.getId());
                                    // The year is set only when the product has pivot data whose
                                    // params JSON is non-empty and parses; otherwise it keeps
                                    // MllRecordModel's default.
                                    if (pointModel.getPivot() != null) {
                                        String paramsStr = pointModel.getPivot().getParams();

                                        if (!TextUtils.isEmpty(paramsStr)) {
                                            // 获取订单的参数，只取其中的年份
                                            ParamsBean params = JsonUtils.fromJsonToClass(paramsStr, ParamsBean.class);
                                            if (params != null) {
                                                record.setYear(params.getYear());
                                            }
                                        }
                                    }

                                    records.add(record);
                                }
                            }

                            if (callback != null) {
                                callback.onRecordsLoaded(records);
                            }
                        }

                        @Override
                        public void downloadProgress(Progress progress) {
                        }

                        // Cache hits are ignored, so no records are ever delivered from a cached
                        // response.
                        @Override
                        public void onCacheSuccess(com.lzy.okgo.model.Response<ResultModel<IPayOrderModel>> response) {

                        }
                    });
        } catch (Exception e) {
        }
    }
}
