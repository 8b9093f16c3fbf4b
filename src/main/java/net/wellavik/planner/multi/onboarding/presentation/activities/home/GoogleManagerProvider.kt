/*
 * Resolves a GoogleManager from the component's Koin scope each time it is invoked, passing
 * through the optional qualifier and parameter builder without caching anything.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package net.wellavik.planner.multi.onboarding.presentation.activities.home

import android.content.ComponentCallbacks
import com.bravatec.android.lib.oauth.managers.google.GoogleManager
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class GoogleManagerProvider(
    val componentCallbacks: ComponentCallbacks,
    val qualifier: Qualifier?,
    val function0: ParametersDefinition?
) : Function0<GoogleManager?> {
    override operator fun invoke(): GoogleManager {
        // A missing definition for this type and qualifier makes Koin throw rather than yield
        // null.
        return componentCallbacks.getKoinScope().get(
            GoogleManager::class,
            qualifier,
            function0
        )
    }
}
