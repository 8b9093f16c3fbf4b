/*
 * Koin module providing one shared AppViewModel, also resolvable as MessagesViewState.
 */
package app.di7

import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.bind
import org.koin.dsl.module
import app.viewmodel.AppViewModel
import app.messages.viewmodel.MessagesViewState

val module: Module = module {
    single { createSettingsStore(this, it) } bind MessagesViewState::class
}

/**
 * Builds the view model without using the scope or parameters.
 */
private fun createSettingsStore(scope: Scope, params: ParametersHolder): AppViewModel =
    AppViewModel()
