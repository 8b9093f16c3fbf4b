/*
 * Defers lookup of a VendorsLocationManager until invoked: each call to this function fetches it
 * from the Koin scope of the stored ComponentCallbacks, passing along the optional qualifier and
 * parameters.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package app.components

import android.content.ComponentCallbacks
import app.vendors.location.VendorsLocationManager
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.android.ext.android.getKoinScope

// Resolves a VendorsLocationManager from the dependency container on demand.
internal class ComponentInjectorOne(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier? = null,
    private val function: ParametersDefinition? = null
) : () -> VendorsLocationManager {
    override fun invoke(): VendorsLocationManager {
        // Whether repeated calls share one instance depends on the Koin definition, not on this
        // class.
        return callbacks.getKoinScope().get(VendorsLocationManager::class, qualifier, function)
    }
}
