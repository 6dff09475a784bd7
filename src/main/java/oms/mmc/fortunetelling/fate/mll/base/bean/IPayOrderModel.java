package oms.mmc.fortunetelling.fate.mll.base.bean;

import com.talvavan.pay.model.PayOrderModel;

/**
 * A server order as the app's order list reads it.
 */
public class IPayOrderModel extends PayOrderModel {
}
