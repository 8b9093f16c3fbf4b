/*
 * Resolves a ConsentManager from the given component's Koin scope whenever invoked, passing the
 * optional qualifier and parameter builder straight through to Koin.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package net.wellavik.planner.multi.onboarding.presentation.activities.home

import android.content.ComponentCallbacks
import app.consent.onetrust.ConsentManager
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class DependencyProviderR(
    val componentCallbacks: ComponentCallbacks,
    val qualifier: Qualifier?,
    val function0: ParametersDefinition?
) : Function0<ConsentManager?> {
    override operator fun invoke(): ConsentManager {
        // The lookup runs again on every call, and a missing definition makes Koin throw instead
        // of returning null.
        return componentCallbacks.getKoinScope().get(
            ConsentManager::class,
            qualifier,
            function0
        )
    }
}
