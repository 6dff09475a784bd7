/*
 * Pay helper that result screens get through the page factory. It turns MMCPayController order
 * events into the notifySuccess, notifyError and notifyCancel calls it inherits, and forwards
 * activity results and SKU queries. The controller exists only after onRestoreState, so that call
 * must come before handleActivityResult or onCleanup.
 */
package oms.mmc.fortunetelling.fate.pigyear.mailingling.pay;

import android.content.Intent;
import android.os.Bundle;

import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

import oms.mmc.fortunetelling.fate.year_2021.mll.utils.MllPayHelper;
import oms.mmc.pay.MMCPayController;
import oms.mmc.pay.gmpay.GooglePayHelper;
import oms.mmc.pay.service.SaveOrderService;
import oms.mmc.pay.base.PayActivityBase;

public class MllPayHandler extends MllPayHelper implements MMCPayController.ServiceCallback {

    private MMCPayController payController;

    @Override
    public void onOrderPending(String payType, String receipt, MMCPayController.ServiceContent content) {
        // A pending order is saved and SaveOrderService is started so it can be settled later. The
        // caller is then told through notifyError with the receipt, not notifySuccess.
        saveOrder(receipt, getActivity());
        SaveOrderService.start(getActivity());
        notifyError(receipt);
    }

    @Override
    public void onOrderSuccess(String payType, String receipt, MMCPayController.ServiceContent content) {
        notifySuccess();
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // The controller sees every result first; the order-result dispatch runs only when the
        // result carries an Intent.
        payController.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            PayActivityBase.dispatchOrderResult(resultCode, data, this);
        }
    }

    @Override
    public void onRestoreState(Bundle savedInstanceState) {
        super.onRestoreState(savedInstanceState);
        // The only place the controller is created, and it is tied to the current activity; a
        // handler whose onRestoreState never ran throws here and in onCleanup.
        payController = new MMCPayController(getActivity(), this);
    }

    @Override
    public void onCleanup() {
        payController.release();
    }

    @Override
    public void onOrderFailure(String payType, String receipt, MMCPayController.ServiceContent errorCode) {
        // A failed order is reported as a cancel, so callers get no separate failure signal from
        // this handler.
        notifyCancel();
    }

    @Override
    public void onSkuDetails(List<String> itemGroup, SkuDetailsResponseListener skuDetailsResponseListener) {
        // SKU lookups go to GooglePayHelper's in-app product query, which answers through the
        // given listener.
        GooglePayHelper.getInstance().queryInAppProducts(getActivity(), itemGroup, skuDetailsResponseListener);
    }
}
