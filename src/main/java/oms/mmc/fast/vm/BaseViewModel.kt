/*
 * Gives view models helpers that run suspend blocks in viewModelScope or on the IO dispatcher.
 * doUILaunch and doAsync start work tied to the view model's lifetime and return its Job or
 * Deferred. doIOLaunch moves the caller's own coroutine to IO and returns the block's value.
 * doIOSuspend runs the block in viewModelScope and hands back a Result2, so the caller gets
 * failures as data rather than as a thrown exception.
 */
package oms.mmc.fast.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import oms.mmc.fast.vm.result.Result2
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

open class BaseViewModel : ViewModel() {

    fun doUILaunch(block: suspend CoroutineScope.() -> Unit): Job {
        return viewModelScope.launch { block() }
    }

    suspend fun <T> doIOLaunch(block: suspend CoroutineScope.() -> T): T {
        return withContext(Dispatchers.IO) { block() }
    }

    /**
     * Runs on IO from the start; await on the returned Deferred yields the value or rethrows the
     * block's exception.
     */
    fun <T> doAsync(block: suspend CoroutineScope.() -> T): Deferred<T> {
        return viewModelScope.async(Dispatchers.IO) { block() }
    }

    suspend fun <T> doIOSuspend(block: suspend CoroutineScope.() -> T): Result2<T> {
        return suspendCoroutine { continuation ->
            // ATOMIC starts the block even when the scope is cancelled first, so the caller is
            // always resumed.
            viewModelScope.launch(Dispatchers.IO, CoroutineStart.ATOMIC) {
                // 失败时以异常作为结果返回，不向外抛出
                try {
                    // On success the error slot is null; on failure the data slot is null and the
                    // throwable is kept.
                    val data = block()
                    continuation.resume(Result2(data, null))
                } catch (e: Throwable) {
                    e.printStackTrace()
                    continuation.resume(Result2(null, e))
                }
            }
        }
    }
}
