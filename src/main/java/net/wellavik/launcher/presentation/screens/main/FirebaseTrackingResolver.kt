package net.wellavik.launcher.presentation.screens.main

import android.content.ComponentCallbacks
import org.koin.core.qualifier.Qualifier
import resolver.ComponentResolver
import tracking.FirebaseTracking

class FirebaseTrackingResolver(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: () -> Any?
) : Function0<Any?> {
    /**
     * Nothing is held between calls; each invoke goes back to Koin for FirebaseTracking afresh.
     */
    override fun invoke(): Any? =
        ComponentResolver.getKoin(callbacks).get(FirebaseTracking::class, qualifier, parameters)
}
