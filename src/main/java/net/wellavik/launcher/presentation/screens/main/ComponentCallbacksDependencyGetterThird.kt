package net.wellavik.launcher.presentation.screens.main

import android.content.ComponentCallbacks
import org.koin.core.qualifier.Qualifier
import notifications.NotificationHelper
import org.koin.android.ext.android.getKoinScope

class ComponentCallbacksDependencyGetterThird(
    private val componentCallbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: Function0<*>?
) : Function0<NotificationHelper> {
    /**
     * Every invoke performs the lookup anew; qualifier and parameters are passed through unchanged
     * and may be null.
     */
    override fun invoke(): NotificationHelper {
        return componentCallbacks.getKoinScope()
            .b(NotificationHelper::class, qualifier, parameters)
    }
}
