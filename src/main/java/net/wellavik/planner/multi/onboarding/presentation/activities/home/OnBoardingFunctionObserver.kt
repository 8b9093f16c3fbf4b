/*
 * Adapts a Kotlin function into a lifecycle Observer. Each change is forwarded to that function.
 * Equality and hash code come from the wrapped function, so a new wrapper around the same function
 * matches an earlier one wherever observers are compared with equals.
 */
package net.wellavik.planner.multi.onboarding.presentation.activities.home

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class OnBoardingFunctionObserver(val function: Function1<Any?, Unit>) : Observer<Any?>,
    FunctionAdapter {
    override fun equals(other: Any?): Boolean {
        // Equal only to objects that are both an Observer and a FunctionAdapter and that wrap an
        // equal function delegate.
        return if (other is Observer<*> && other is FunctionAdapter) (
            this.getFunctionDelegate() == (other as FunctionAdapter).getFunctionDelegate()
        ) else false
    }

    override fun getFunctionDelegate(): Function<*> = function

    override fun hashCode(): Int {
        return this.getFunctionDelegate().hashCode()
    }

    override fun onChanged(t: Any?) {
        function.invoke(t)
    }
}
