/*
 * Suspending BaseViewModel extension forwarding url, com.lzy.okgo.a.u(url), params, headers and
 * cache flag to requestHttpModel for a T.
 */
package oms.mmc.fast.ext

import com.lzy.okgo.model.HttpHeaders
import com.lzy.okgo.model.HttpParams
import kotlinx.coroutines.coroutineScope
import oms.mmc.fast.vm.BaseViewModel

suspend inline fun <reified T> BaseViewModel.postHttpModel(
    url: String,
    params: HttpParams,
    header: HttpHeaders,
    isUseCache: Boolean
): T = coroutineScope {
    // A failure here cancels sibling work in the scope before propagating outward.
    requestHttpModel<T>(url, com.lzy.okgo.a.u<T>(url), params, header, isUseCache)
}
