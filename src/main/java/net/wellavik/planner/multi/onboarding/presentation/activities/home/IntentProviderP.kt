/*
 * Fetches an Intent from the component's Koin scope whenever invoked, forwarding the optional
 * qualifier and parameter builder.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package net.wellavik.planner.multi.onboarding.presentation.activities.home

import android.content.ComponentCallbacks
import android.content.Intent
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class IntentProviderP(
    val componentCallbacks: ComponentCallbacks,
    val qualifier: Qualifier?,
    val function0: ParametersDefinition?
) : Function0<Intent?> {
    override operator fun invoke(): Intent {
        // Koin matches on type plus qualifier, so the qualifier chooses which registered Intent
        // comes back here.
        return componentCallbacks.getKoinScope().get(
            Intent::class,
            qualifier,
            function0
        )
    }
}
