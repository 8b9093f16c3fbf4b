/*
 * Fetches a CallbackManager from the component's Koin scope whenever invoked, forwarding the
 * optional qualifier and parameter builder unchanged; whether calls share an instance depends on
 * the Koin definition.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package net.wellavik.planner.multi.onboarding.presentation.activities.home

import android.content.ComponentCallbacks
import com.bravatec.android.lib.oauth.managers.callback.CallbackManager
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class CallbackManagerProvider(
    val componentCallbacks: ComponentCallbacks,
    val qualifier: Qualifier?,
    val function0: ParametersDefinition?
) : Function0<CallbackManager?> {
    override operator fun invoke(): CallbackManager {
        // A null qualifier selects the unqualified definition, and a null parameter builder passes
        // no parameters.
        return componentCallbacks.getKoinScope().get(
            CallbackManager::class,
            qualifier,
            function0
        )
    }
}
