/*
 * Suspending BaseViewModel extension that gives url, com.lzy.okgo.a.A(url), params, headers and
 * cache flag to requestHttpModel, returning T.
 */
package oms.mmc.fast.ext

import com.lzy.okgo.model.HttpHeaders
import com.lzy.okgo.model.HttpParams
import kotlinx.coroutines.coroutineScope
import oms.mmc.fast.vm.BaseViewModel

/**
 * Http 请求的实现
 */
suspend inline fun <reified T> BaseViewModel.traceHttpModel(
    url: String,
    params: HttpParams,
    header: HttpHeaders,
    isUseCache: Boolean
): T = coroutineScope {
    // Cancelling the calling coroutine also cancels this scope and the work running inside it.
    requestHttpModel<T>(url, com.lzy.okgo.a.A<T>(url), params, header, isUseCache)
}
