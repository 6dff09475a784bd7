/*
 * Suspending BaseViewModel extension returning requestHttpModel's T for url, params, headers and
 * cache flag, with com.lzy.okgo.a.d(url) passed alongside.
 */
package oms.mmc.fast.ext

import com.lzy.okgo.model.HttpHeaders
import com.lzy.okgo.model.HttpParams
import kotlinx.coroutines.coroutineScope
import oms.mmc.fast.vm.BaseViewModel

suspend inline fun <reified T> BaseViewModel.deleteHttpModel(
    url: String,
    params: HttpParams,
    header: HttpHeaders,
    isUseCache: Boolean
): T = coroutineScope {
    // Any exception thrown here cancels the scope and is rethrown to the caller.
    requestHttpModel<T>(url, com.lzy.okgo.a.d<T>(url), params, header, isUseCache)
}
