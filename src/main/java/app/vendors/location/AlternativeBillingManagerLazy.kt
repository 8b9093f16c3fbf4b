/*
 * Supplies an AlternativeBillingManager on demand: each invoke runs a Koin get through the held
 * ComponentCallbacks with the optional qualifier and parameter producer, and nothing is cached
 * here.
 */
package app.vendors.location

import android.content.ComponentCallbacks
import app.billing.AlternativeBillingManager
import org.koin.android.ext.android.get
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class AlternativeBillingManagerLazy(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: (() -> ParametersHolder)?
) : () -> AlternativeBillingManager {
    override fun invoke(): AlternativeBillingManager = callbacks.get(qualifier, function)
}
