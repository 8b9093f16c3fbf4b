/*
 * Looks up a FacebookManager in the Koin scope of the given component whenever invoked, forwarding
 * the qualifier and parameter builder; instance sharing follows the Koin definition.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package net.wellavik.planner.multi.onboarding.presentation.activities.home

import android.content.ComponentCallbacks
import com.bravatec.android.lib.oauth.managers.facebook.FacebookManager
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class FacebookManagerProvider(
    val componentCallbacks: ComponentCallbacks,
    val qualifier: Qualifier?,
    val function0: ParametersDefinition?
) : Function0<FacebookManager?> {
    override operator fun invoke(): FacebookManager {
        // The parameter builder, if present, is handed to Koin to build parameters for this
        // resolution only.
        return componentCallbacks.getKoinScope().get(
            FacebookManager::class,
            qualifier,
            function0
        )
    }
}
