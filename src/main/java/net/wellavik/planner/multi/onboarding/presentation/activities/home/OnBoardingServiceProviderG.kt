/*
 * Fetches an AnalyticsConfig from the component's Koin scope whenever invoked, passing the
 * optional qualifier and parameter builder through to Koin.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package net.wellavik.planner.multi.onboarding.presentation.activities.home

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import app.remoteconfig.AnalyticsConfig

class OnBoardingServiceProviderG(
    val componentCallbacks: ComponentCallbacks,
    val qualifier: Qualifier?,
    val function0: ParametersDefinition?
) : Function0<AnalyticsConfig?> {
    override operator fun invoke(): AnalyticsConfig {
        // Resolution repeats on each call, and a missing definition causes Koin to throw instead
        // of returning null.
        return componentCallbacks.getKoinScope().get(
            AnalyticsConfig::class,
            qualifier,
            function0
        )
    }
}
