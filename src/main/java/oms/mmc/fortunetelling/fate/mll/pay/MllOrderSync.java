/*
 * Turns each record into an OrderWrapper that carries this app's id, an empty contact id, the
 * record's order number as order id, its service, and its year as extend info. All wrappers are
 * saved in one call, and the callback runs afterwards on the calling thread.
 */
package oms.mmc.fortunetelling.fate.mll.pay;

import android.content.Context;

import com.velviria.talvavan.plugin.talvavan_database.control.iml.OrderDbCotroller;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.OrderWrapper;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.callback.BooleanCallback;
import oms.mmc.fortunetelling.fate.mll.base.bean.MllRecordModel;

/**
 * Stores the server's paid records as local orders of this app, where PurchaseStatus reads them.
 */
public class MllOrderSync {

    public static final String APP_ID = "mailingling";

    public static void saveRecordsAsOrders(Context context, List<? extends MllRecordModel> records, BooleanCallback callback) {
        List<OrderWrapper> orders = new ArrayList<>();
        for (MllRecordModel record : records) {
            OrderWrapper order = new OrderWrapper();
            order.setAppId(APP_ID);
            order.setContactId("");
            order.setOrderId(record.getOrderSn());
            order.setService(record.getService());
            order.setExtendInfo(record.getYear());
            orders.add(order);
        }
        OrderDbCotroller.getInstance(context).saves(orders);
        // The result is true whenever at least one record was given. An empty list still makes an
        // empty saves call and reports false.
        callback.onResult(!orders.isEmpty());
    }
}
