package oms.mmc.fast.vm;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

public final class ExceptionLogger extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    /**
     * The key decides which context slot this element fills: CoroutineExceptionHandler.Key for a
     * handler.
     */
    public ExceptionLogger(CoroutineContext.Key<?> key) {
        super(key);
    }

    @Override
    public void handleException(CoroutineContext context, Throwable exception) {
        // Only prints the stack trace, and the exception goes no further.
        exception.printStackTrace();
    }
}
