/*
 * Defers lookup of a PlannerNavigationController until invoked: each call to this function fetches
 * it from the Koin scope of the stored ComponentCallbacks, passing along the optional qualifier
 * and parameters.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package app.components

import android.content.ComponentCallbacks
import app.navigation.PlannerNavigationController
import org.koin.core.qualifier.Qualifier
import org.koin.android.ext.android.getKoinScope

// Resolves a PlannerNavigationController from the dependency container on demand.
internal class ComponentInjectorSix(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier? = null,
    private val function: org.koin.core.parameter.ParametersDefinition? = null
) : () -> PlannerNavigationController {
    override fun invoke(): PlannerNavigationController {
        // Whether repeated calls share one instance depends on the Koin definition, not on this
        // class.
        return callbacks.getKoinScope().get(PlannerNavigationController::class, qualifier, function)
    }
}
