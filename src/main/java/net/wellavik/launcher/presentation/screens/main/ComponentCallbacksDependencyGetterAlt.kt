package net.wellavik.launcher.presentation.screens.main

import android.content.ComponentCallbacks
import k31.a_2
import net.wellavik.launcher.utils.PermissionResultHandler

class ComponentCallbacksDependencyGetterAlt(
    private val componentCallbacks: ComponentCallbacks,
    private val qualifier: a_2?,
    private val parameters: Function0<*>?
) : Function0<PermissionResultHandler> {
    /**
     * Every invoke performs the lookup anew; the qualifier and parameters are passed through
     * unchanged and may be null.
     */
    override fun invoke(): PermissionResultHandler {
        return v21.a_2.a(componentCallbacks)
            .b(PermissionResultHandler::class, qualifier, parameters)
    }
}
