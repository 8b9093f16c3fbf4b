package net.wellavik.launcher.presentation.screens.main

import android.content.ComponentCallbacks
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import org.koin.core.qualifier.Qualifier
import resolver.ComponentResolver

class PreferencesProviderResolver(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: () -> Any?
) : Function0<Any?> {
    /**
     * A missing PreferencesProvider definition makes Koin fail at invoke time, not when this
     * resolver is built.
     */
    override fun invoke(): Any? =
        ComponentResolver.getKoin(callbacks).get(PreferencesProvider::class, qualifier, parameters)
}
