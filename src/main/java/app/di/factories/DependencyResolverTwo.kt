/*
 * Resolves PlannerNavigationController from the Koin scope of the held ComponentCallbacks on every
 * call, passing the optional qualifier and parameters through unchanged.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package app.di.factories

import android.content.ComponentCallbacks
import app.navigation.PlannerNavigationController
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class DependencyResolverTwo(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parametersProducer: ParametersDefinition?,
) :
    () -> Any? {
    override fun invoke(): Any? {
        // Because the scope is fetched here and not stored, every call performs a fresh lookup.
        return callbacks
            .getKoinScope()
            .get<PlannerNavigationController>(PlannerNavigationController::class, qualifier, parametersProducer)
    }
}
