package net.wellavik.launcher.presentation.screens.main

import android.content.ComponentCallbacks
import org.koin.core.qualifier.Qualifier
import net.wellavik.launcher.utils.PermissionResultHandler
import org.koin.android.ext.android.getKoinScope

class ComponentCallbacksDependencyGetterAlt(
    private val componentCallbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: Function0<*>?
) : Function0<PermissionResultHandler> {
    /**
     * Every invoke performs the lookup anew; the qualifier and parameters are passed through
     * unchanged and may be null.
     */
    override fun invoke(): PermissionResultHandler {
        return componentCallbacks.getKoinScope()
            .b(PermissionResultHandler::class, qualifier, parameters)
    }
}
