/*
 * Resolves MessagesViewState from the Koin scope of the held ComponentCallbacks on every call,
 * forwarding the optional qualifier and parameters unchanged.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package app.di.factories

import android.content.ComponentCallbacks
import app.messages.viewmodel.MessagesViewState
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class DependencyResolverOne(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parametersProducer: ParametersDefinition?,
) :
    () -> Any? {
    override fun invoke(): Any? {
        // The scope is fetched at call time, so the result depends on the scope present when
        // invoke runs.
        return callbacks
            .getKoinScope()
            .get<MessagesViewState>(MessagesViewState::class, qualifier, parametersProducer)
    }
}
