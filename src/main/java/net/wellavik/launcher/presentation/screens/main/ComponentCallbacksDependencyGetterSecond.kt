package net.wellavik.launcher.presentation.screens.main

import android.content.ComponentCallbacks
import org.koin.core.qualifier.Qualifier
import moremenu.MoreMenuUrlsProvider
import org.koin.android.ext.android.getKoinScope

class ComponentCallbacksDependencyGetterSecond(
    private val componentCallbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: Function0<*>?
) : Function0<MoreMenuUrlsProvider> {
    /**
     * Every invoke performs the lookup anew; qualifier and parameters are passed through unchanged
     * and may be null.
     */
    override fun invoke(): MoreMenuUrlsProvider {
        return componentCallbacks.getKoinScope()
            .b(MoreMenuUrlsProvider::class, qualifier, parameters)
    }
}
