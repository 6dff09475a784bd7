/*
 * Suspending BaseViewModel extension forwarding url, params, headers and cache flag, plus
 * com.lzy.okgo.a.p(url), to requestHttpModel.
 */
package oms.mmc.fast.ext

import com.lzy.okgo.model.HttpHeaders
import com.lzy.okgo.model.HttpParams
import kotlinx.coroutines.coroutineScope
import oms.mmc.fast.vm.BaseViewModel

suspend inline fun <reified T> BaseViewModel.headHttpModel(
    url: String,
    params: HttpParams,
    header: HttpHeaders,
    isUseCache: Boolean
): T = coroutineScope {
    // The scope returns this result only after any child coroutines started inside it finish.
    requestHttpModel<T>(url, com.lzy.okgo.a.p<T>(url), params, header, isUseCache)
}
