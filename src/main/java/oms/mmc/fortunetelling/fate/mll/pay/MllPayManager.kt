/*
 * Builds a product list from one of two fixed tables of service ids, turns it into pay parameters
 * and starts a purchase through PayHelper. The table is chosen by whether the app's version equals
 * its default version, and the index picks a row, from single services up to the three-service
 * bundle. When the purchase succeeds, the registered callback is told and one order record is
 * saved per bought product. A failure only notifies the callback. Order records are saved only if
 * a callback was set before the result arrives.
 */
package oms.mmc.fortunetelling.fate.mll.pay

import android.app.Activity
import com.google.gson.JsonObject
import com.talvavan.pay.model.PayParams
import com.talvavan.pay.model.RecordModel
import com.velviria.talvavan.plugin.talvavan_database.control.iml.OrderDbCotroller
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.OrderWrapper
import oms.mmc.app.fate.core.AppInfo
import oms.mmc.mll.config.AppConfig
import oms.mmc.mailingling.lia_base.R

class MllPayManager {

    private var payCallback: MllPayCallback? = null

    /**
     * Rows 0 to 2 are single services, 3 to 5 are pairs and 6 is all three; an index outside 0..6
     * throws ArrayIndexOutOfBoundsException when the row is read.
     */
    private val productIdsGroupA =
        arrayOf(
            arrayOf("102740006"),
            arrayOf("102740005"),
            arrayOf("102740004"),
            arrayOf("102740006", "102740005"),
            arrayOf("102740006", "102740004"),
            arrayOf("102740005", "102740004"),
            arrayOf(
                "102740006",
                "102740005",
                "102740004"
            )//将三个服务合在一起卖
        )

    private val productIdsGroupB =
        arrayOf(
            arrayOf("102740001"),
            arrayOf("102740002"),
            arrayOf("102740003"),
            arrayOf("102740001", "102740002"),
            arrayOf("102740001", "102740003"),
            arrayOf("102740002", "102740003"),
            arrayOf(
                "102740001",
                "102740002",
                "102740003"
            )//将三个服务合在一起卖
        )

    /**
     * Makes one Products entry per id in the chosen row, each with a JSON parameter year of
     * "2022"; for example, index 4 gives two entries, 102740001 and 102740003.
     */
    private fun buildProductsFromGroupB(index: Int): ProductList {
        val productList = ProductList()
        val productList2 = arrayListOf<PayParams.Products>()
        productIdsGroupB[index].forEach {
            val products = PayParams.Products()
            products.id = it
            val jsonObject = JsonObject()
            jsonObject.addProperty("year", "2022")//固定传2022
            products.parameters = jsonObject
            productList2.add(products)
        }
        productList.products = productList2
        return productList
    }

    /**
     * Same construction as the group B builder, but over group A's ids.
     */
    private fun buildProductsFromGroupA(index: Int): ProductList {
        val productList = ProductList()
        val productList2 = arrayListOf<PayParams.Products>()
        productIdsGroupA[index].forEach {
            val products = PayParams.Products()
            products.id = it
            val jsonObject = JsonObject()
            jsonObject.addProperty("year", "2022")
            products.parameters = jsonObject
            productList2.add(products)
        }
        productList.products = productList2
        return productList
    }

    private fun buildProducts(index: Int): ProductList {
        val productList: ProductList
        // Equal versions select group B and any other version selects group A, so the same index
        // means different ids: index 0 is 102740001 in B but 102740006 in A.
        if (AppInfo.getInstance().getVersion() == AppInfo.getInstance().getDefaultVersion()) {
            productList = buildProductsFromGroupB(index)
        } else {
            productList = buildProductsFromGroupA(index)
        }
        return productList
    }


    fun startPayment(
        activity: Activity?,
        params: PaymentParams,//保留参数
        index: Int
    ) {
        val products = buildProducts(index)
        val payParams = PayParams.genPayParams(
            activity,
            AppConfig.appId,
            "mailingling",
            "user",
            RecordModel(),
            products?.products
        )
        PayHelper.startPay(activity, payParams, object : PayHelper.PayListener {
            override fun onSuccess(orderId: String?, payParams: PayParams) {
                if (payCallback != null) {
                    payCallback?.onSuccess(orderId)

                    // Walks the products of the PayParams that PayHelper hands back, which is the
                    // same object built above, so every bought id gets a record.
                    for (i in 0..payParams.products.size - 1) {
                        val mOrderWrapper = OrderWrapper()
                        // Only the three group A ids get a title, content and extendInfo; group B
                        // ids are saved with those fields left as OrderWrapper sets them, and a
                        // null activity leaves title and content null.
                        if (payParams.products.get(i).id
                                .equals("102740006")
                        ) {
                            mOrderWrapper.title = activity?.getString(R.string.mll_pay_nnzz_gryc)
                            mOrderWrapper.content = activity?.getString(R.string.mll_pay_nnzz_gryc)
                            mOrderWrapper.extendInfo = "2022"
                        }
                        if (payParams.products.get(i).id
                                .equals("102740005")
                        ) {
                            mOrderWrapper.title = activity?.getString(R.string.mll_pay_hyfsz_tzzz)
                            mOrderWrapper.content = activity?.getString(R.string.mll_pay_hyfsz_tzzz)
                            mOrderWrapper.extendInfo = "2022"
                        }
                        if (payParams.products.get(i).id
                                .equals("102740004")
                        ) {
                            mOrderWrapper.title = activity?.getString(R.string.mll_pay_sxyc_zjts)
                            mOrderWrapper.content = activity?.getString(R.string.mll_pay_sxyc_zjts)
                            mOrderWrapper.extendInfo = "2022"
                        }
                        mOrderWrapper.service = payParams.products.get(i).id
                        mOrderWrapper.appId = "mailingling"
                        mOrderWrapper.orderId = orderId
                        mOrderWrapper.contactId = ""
                        mOrderWrapper.extra = ""
                        // All records of one purchase share the same orderId and differ only by
                        // service.
                        OrderDbCotroller.getInstance(activity).save(mOrderWrapper)
                    }
                }
            }

            // Cancellation never reaches here, because PayHelper does not forward onCancelled to
            // the listener.
            override fun onFail(msg: String?) {
                if (payCallback != null) {
                    payCallback?.onFailure()
                }
            }
        })
    }

    /**
     * 设置回调
     */
    fun setPayCallback(mPayCallBack: MllPayCallback) {
        this.payCallback = mPayCallBack
    }

    /**
     * 产品信息集合
     * **/
    class ProductList {
        /**
         * Null until a builder assigns it; startPayment passes it on as the purchase's product
         * list.
         */
        var products: List<PayParams.Products>? = null
    }
}
