/*
 * Resolves a DomainConfig from the given component's Koin scope each time it is invoked, using the
 * stored qualifier and parameter builder.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package net.wellavik.planner.multi.onboarding.presentation.activities.home

import android.content.ComponentCallbacks
import app.domain.DomainConfig
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class OnBoardingServiceProviderH(
    val componentCallbacks: ComponentCallbacks,
    val qualifier: Qualifier?,
    val function0: ParametersDefinition?
) : Function0<DomainConfig?> {
    override operator fun invoke(): DomainConfig {
        // Whether repeated calls get the same DomainConfig depends on how the Koin definition is
        // declared, not on this class.
        return componentCallbacks.getKoinScope().get(
            DomainConfig::class,
            qualifier,
            function0
        )
    }
}
