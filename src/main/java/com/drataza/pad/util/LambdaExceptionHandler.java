/*
 * Coroutine exception handler that forwards every uncaught exception reaching it to the given
 * callback, whatever context it arose in.
 */
package com.drataza.pad.util;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineExceptionHandler;

public final class LambdaExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    public final Function1 onError;

    public LambdaExceptionHandler(Function1 onError) {
        // Registering under the standard handler key makes coroutine builders use this element as
        // the handler.
        super(CoroutineExceptionHandler.Key);
        this.onError = onError;
    }

    @Override // kotlinx.coroutines.CoroutineExceptionHandler
    public final void handleException(CoroutineContext context, Throwable exception) {
        this.onError.invoke(exception);
    }
}
