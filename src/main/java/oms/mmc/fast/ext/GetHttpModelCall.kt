/*
 * Suspending BaseViewModel extension returning requestHttpModel's T, using com.lzy.okgo.a.e(url)
 * with the given params, headers and cache flag.
 */
package oms.mmc.fast.ext

import com.lzy.okgo.model.HttpHeaders
import com.lzy.okgo.model.HttpParams
import kotlinx.coroutines.coroutineScope
import oms.mmc.fast.vm.BaseViewModel

/**
 * Because T is reified, each caller must give a concrete type or its own reified parameter.
 */
suspend inline fun <reified T> BaseViewModel.getHttpModel(
    url: String,
    params: HttpParams,
    header: HttpHeaders,
    isUseCache: Boolean
): T = coroutineScope {
    requestHttpModel<T>(url, com.lzy.okgo.a.e<T>(url), params, header, isUseCache)
}
