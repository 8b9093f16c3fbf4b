/*
 * Looks up NotificationHelper in the Koin scope of the given ComponentCallbacks on every
 * invocation, so it can back a lazy property. The optional qualifier and parameters go unchanged
 * into the lookup.
 */
package net.wellavik.launcher.presentation.screens.main

import android.content.ComponentCallbacks
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import notification.NotificationHelper
import org.koin.android.ext.android.getKoinScope

class ComponentCallbacksDependencyGetterThird(
    private val componentCallbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<NotificationHelper> {
    @OptIn(org.koin.core.annotation.KoinInternalApi::class)
    override fun invoke(): NotificationHelper {
        return componentCallbacks.getKoinScope()
            .get(NotificationHelper::class, qualifier, parameters)
    }
}
