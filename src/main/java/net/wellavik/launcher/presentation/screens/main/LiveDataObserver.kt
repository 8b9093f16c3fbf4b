/*
 * Adapts a Kotlin lambda to a LiveData Observer, forwarding each value and basing equality and
 * hashing on the wrapped lambda.
 */
package net.wellavik.launcher.presentation.screens.main

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class LiveDataObserver(
    private val function: (t: Any?) -> Unit
) : Observer<Any?>,
    FunctionAdapter {
    override fun onChanged(value: Any?) {
        function.invoke(value)
    }

    /**
     * Two adapters wrapping the same lambda compare equal, so a lookup by observer can match one
     * built separately.
     */
    override fun equals(other: Any?): Boolean = other is Observer<*> &&
        other is FunctionAdapter &&
        function == other.getFunctionDelegate()

    override fun hashCode(): Int = getFunctionDelegate().hashCode()

    override fun getFunctionDelegate(): Function<*> = function
}
