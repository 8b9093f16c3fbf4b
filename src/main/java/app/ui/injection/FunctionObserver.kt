/*
 * Wraps a lambda as a LiveData Observer. Equality and hash come from the wrapped function, so two
 * wrappers around the same lambda count as one observer.
 */
package app.ui.injection

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver<T>(private val function: (T) -> Unit) : FunctionAdapter, Observer<T> {
    override fun equals(other: Any?) = (other is FunctionAdapter && other is Observer<*>) && functionDelegate == other.functionDelegate
    override fun getFunctionDelegate(): Function<*> = function as Function<*>
    override fun hashCode() = functionDelegate.hashCode()
    override fun onChanged(value: T) = function(value)
}
