/*
 * Looks up a Function0 with any return type from Koin on every call, using the ComponentCallbacks,
 * qualifier and optional parameter producer given at construction.
 */
package app.vendors.location

import android.content.ComponentCallbacks
import org.koin.android.ext.android.get
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class FunctionLazy(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: (() -> ParametersHolder)?
) : () -> Function0<*> {
    override fun invoke(): Function0<*> = callbacks.get<Function0<*>>(qualifier, function)
}
