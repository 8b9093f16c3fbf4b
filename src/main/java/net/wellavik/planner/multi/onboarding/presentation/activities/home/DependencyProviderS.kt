/*
 * Fetches FeatureFlags from the component's Koin scope on each invoke, using the stored qualifier
 * and optional parameter builder.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package net.wellavik.planner.multi.onboarding.presentation.activities.home

import android.content.ComponentCallbacks
import flags.FeatureFlags
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class DependencyProviderS(
    val componentCallbacks: ComponentCallbacks,
    val qualifier: Qualifier?,
    val function0: ParametersDefinition?
) : Function0<FeatureFlags?> {
    override operator fun invoke(): FeatureFlags {
        // Returns non-null despite the nullable Function0 type; if Koin has no matching
        // definition, get throws.
        return componentCallbacks.getKoinScope().get(
            FeatureFlags::class,
            qualifier, function0
        )
    }
}
