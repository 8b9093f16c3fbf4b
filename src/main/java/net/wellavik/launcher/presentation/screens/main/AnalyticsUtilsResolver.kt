package net.wellavik.launcher.presentation.screens.main

import android.content.ComponentCallbacks
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import org.koin.core.qualifier.Qualifier
import resolver.ComponentResolver

class AnalyticsUtilsResolver(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: () -> Any?
) : Function0<Any?> {
    /**
     * Looks up AnalyticsUtils in the Koin container for callbacks on every call; nothing is cached
     * here.
     */
    override fun invoke(): Any? =
        ComponentResolver.getKoin(callbacks).get(AnalyticsUtils::class, qualifier, parameters)
}
