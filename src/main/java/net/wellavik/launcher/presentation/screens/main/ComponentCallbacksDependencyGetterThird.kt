package net.wellavik.launcher.presentation.screens.main

import android.content.ComponentCallbacks
import k31.a_2
import notifications.NotificationHelper

class ComponentCallbacksDependencyGetterThird(
    private val componentCallbacks: ComponentCallbacks,
    private val qualifier: a_2?,
    private val parameters: Function0<*>?
) : Function0<NotificationHelper> {
    /**
     * Every invoke performs the lookup anew; qualifier and parameters are passed through unchanged
     * and may be null.
     */
    override fun invoke(): NotificationHelper {
        return v21.a_2.a(componentCallbacks)
            .b(NotificationHelper::class, qualifier, parameters)
    }
}
