/*
 * Suspending BaseViewModel extension returning T from requestHttpModel called with url,
 * com.lzy.okgo.a.v(url), params, headers and cache flag.
 */
package oms.mmc.fast.ext

import com.lzy.okgo.model.HttpHeaders
import com.lzy.okgo.model.HttpParams
import kotlinx.coroutines.coroutineScope
import oms.mmc.fast.vm.BaseViewModel

suspend inline fun <reified T> BaseViewModel.putHttpModel(
    url: String,
    params: HttpParams,
    header: HttpHeaders,
    isUseCache: Boolean
): T = coroutineScope {
    // coroutineScope keeps the caller's context, so this runs on the caller's dispatcher unless
    // requestHttpModel changes it.
    requestHttpModel<T>(url, com.lzy.okgo.a.v<T>(url), params, header, isUseCache)
}
