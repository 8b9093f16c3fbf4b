/*
 * Resolves a CookieStore from the component's Koin scope at each invoke. It passes the stored
 * qualifier and the parameters function cast to a ParametersDefinition.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package app.ui.injection

import android.content.ComponentCallbacks
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.CookieStore
import org.koin.core.qualifier.Qualifier
import org.koin.android.ext.android.getKoinScope

internal class HomeModelProvider(
    callbacks: ComponentCallbacks,
    qualifier: Qualifier?,
    parameters: (() -> Any?)?
) : () -> Any {

    private val callbacks = callbacks
    private val qualifier = qualifier
    private val parameters = parameters

    /**
     * Nothing is cached. Every call asks the scope again, so the scope's binding decides whether
     * the same instance comes back.
     */
    override fun invoke(): Any {
        return callbacks.getKoinScope().get(CookieStore::class, qualifier, parameters as org.koin.core.parameter.ParametersDefinition?)
    }
}
