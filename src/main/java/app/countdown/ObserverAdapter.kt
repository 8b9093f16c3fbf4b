/*
 * Turns a plain function into a LiveData Observer while keeping identity tied to that function, so
 * two adapters around the same function count as one observer when added or removed.
 */
package app.countdown

import androidx.lifecycle.Observer

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionAdapter

/**
 * The wrapped function accepts null, while onChanged always delivers a non-null value.
 */
class ObserverAdapter<T : Any>(private val function: Function1<T?, Unit>) : Observer<T>, FunctionAdapter {
  override fun getFunctionDelegate(): Function<*> = function

  /**
   * Hashes by the delegate so the result agrees with equals.
   */
  override fun hashCode(): Int = getFunctionDelegate().hashCode()

  // Two adapters are equal when they wrap the same function.
  override fun equals(other: Any?): Boolean {
    // Only objects that are both an Observer and a FunctionAdapter can be equal; any other
    // observer compares unequal.
    if (other !is Observer<*> || other !is FunctionAdapter) {
      return false
    }
    return getFunctionDelegate() == other.getFunctionDelegate()
  }

  override fun onChanged(value: T) {
    function.invoke(value)
  }
}
