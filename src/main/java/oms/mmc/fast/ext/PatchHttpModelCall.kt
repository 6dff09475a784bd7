/*
 * Suspending BaseViewModel extension that returns requestHttpModel's T, given url,
 * com.lzy.okgo.a.t(url), params, headers and cache flag.
 */
package oms.mmc.fast.ext

import com.lzy.okgo.model.HttpHeaders
import com.lzy.okgo.model.HttpParams
import kotlinx.coroutines.coroutineScope
import oms.mmc.fast.vm.BaseViewModel

/**
 * Being inline, this body is copied into each caller, so edits take effect only once callers
 * recompile.
 */
suspend inline fun <reified T> BaseViewModel.patchHttpModel(
    url: String,
    params: HttpParams,
    header: HttpHeaders,
    isUseCache: Boolean
): T = coroutineScope {
    requestHttpModel<T>(url, com.lzy.okgo.a.t<T>(url), params, header, isUseCache)
}
