/*
 * Suspending BaseViewModel extension handing com.lzy.okgo.a.s(url), params, headers and cache flag
 * to requestHttpModel and returning T.
 */
package oms.mmc.fast.ext

import com.lzy.okgo.model.HttpHeaders
import com.lzy.okgo.model.HttpParams
import kotlinx.coroutines.coroutineScope
import oms.mmc.fast.vm.BaseViewModel

suspend inline fun <reified T> BaseViewModel.optionsHttpModel(
    url: String,
    params: HttpParams,
    header: HttpHeaders,
    isUseCache: Boolean
): T = coroutineScope {
    // isUseCache passes through unchanged, so requestHttpModel receives exactly the caller's flag.
    requestHttpModel<T>(url, com.lzy.okgo.a.s<T>(url), params, header, isUseCache)
}
