package app.di.factories

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * Observer that forwards each value to [function] and is compared by that function.
 */
class LiveDataFunctionObserver<T>(private val function: (T) -> Unit) :
    Observer<T>, FunctionAdapter {
    override fun onChanged(value: T) = function(value)

    override fun getFunctionDelegate(): Function<*> = function

    /**
     * Equal to any observer adapter wrapping the same function, so removeObserver finds an
     * observer registered through another wrapper of it.
     */
    override fun equals(other: Any?): Boolean {
        // Checks that the types are compatible.
        if (other is Observer<*> && other is FunctionAdapter) {
            return getFunctionDelegate() == other.functionDelegate
        }
        return false
    }

    /**
     * Hashes the function so that equal observers hash alike.
     */
    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
