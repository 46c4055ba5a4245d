/*
 * Wraps a function as a LiveData Observer that passes each value to it, and counts as equal to any
 * Observer that is also a FunctionAdapter with an equal delegate function.
 */
package com.drataza.pad

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver(private val branch: Int, private val function: (Any?) -> Unit) :
    Observer<Any?>, FunctionAdapter {
    override fun onChanged(value: Any?) {
        function.invoke(value)
    }

    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun hashCode(): Int {
        // Hashes the wrapped function, matching equals.
        return function.hashCode()
    }
}
