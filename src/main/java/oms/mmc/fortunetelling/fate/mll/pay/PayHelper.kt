/*
 * Fills in the logged-in user's id, then starts a purchase through GmPayProcessor and relays the
 * outcome to an optional PayListener while showing a toast. On success the listener gets the
 * orderId and the same PayParams object it was given. On error it gets the message. A cancellation
 * only shows a toast and calls neither listener method.
 */
package oms.mmc.fortunetelling.fate.mll.pay

import android.app.Activity
import android.text.TextUtils
import android.widget.Toast
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.talvavan.pay.billing.GmPayProcessor
import com.talvavan.pay.billing.PayCallback
import com.talvavan.pay.model.PayParams
import com.velviria.talvavan.login.session.LoginManager

class PayHelper {

    /**
     * Only onSuccess is abstract, so a lambda can supply it, while onFail defaults to doing
     * nothing.
     */
    fun interface PayListener {
        fun onSuccess(orderId: String?, payParams: PayParams)

        fun onFail(msg: String?) {}
    }

    companion object {

        /**
         * 发起支付
         */
        fun startPay(activity: Activity?, payParams: PayParams, callBack: PayListener?) {
            val iLoginManager = LoginManager.getInstance()
            if (iLoginManager != null) {
                val userId = iLoginManager.userId
                // When nobody is logged in or the id is empty, the userId already in payParams is
                // kept.
                if (userId != null && !TextUtils.isEmpty(userId)) {
                    payParams.userId = iLoginManager.userId
                }
            }

            preparePayParams(payParams)
            payParams.toString()
            GmPayProcessor.getInstance()
                .start(
                    activity,
                    payParams,
                    object : PayCallback {
                        override fun onPaySuccess(
                            orderId: String?,
                            purchase: Purchase?,
                            skuDetail: SkuDetails?
                        ) {
                            // The listener is called before the toast, with activity as the
                            // toast's context.
                            callBack?.onSuccess(orderId, payParams)
                            Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show()
                        }

                        override fun onError(msg: String) {
                            callBack?.onFail(msg)
                            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
                        }

                        override fun onCancelled() {
                            Toast.makeText(activity, "取消支付", Toast.LENGTH_SHORT).show()
                        }
                    }
                )
        }


        private fun preparePayParams(
            payParams: PayParams
        ) {
            handlePayParams(payParams)
        }

        private fun handlePayParams(payParams: PayParams) {
            //暂无额外处理
        }
    }
}
