/*
 * Looks up a PreferencesProvider in the Koin scope of the given component on every invoke,
 * forwarding the optional qualifier and parameter builder; nothing is cached between calls.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package net.wellavik.planner.multi.onboarding.presentation.activities.home

import android.content.ComponentCallbacks
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class PreferencesProviderLookup(
    val componentCallbacks: ComponentCallbacks,
    val qualifier: Qualifier?,
    val function0: ParametersDefinition?
) : Function0<PreferencesProvider?> {
    override operator fun invoke(): PreferencesProvider {
        // Returns non-null even though Function0 allows null, because Koin's get throws when no
        // definition matches.
        return componentCallbacks.getKoinScope().get(
            PreferencesProvider::class,
            qualifier,
            function0
        )
    }
}
