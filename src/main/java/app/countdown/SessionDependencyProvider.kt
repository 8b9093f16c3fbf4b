/*
 * Looks up MessagesViewState through Koin whenever invoked, with the component's own scope taking
 * priority over the root scope.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package app.countdown

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent

import kotlin.jvm.functions.Function0

import app.messages.viewmodel.MessagesViewState
import org.koin.core.qualifier.Qualifier

/**
 * Stores no state object itself; each call asks Koin again, so whether the same MessagesViewState
 * comes back depends on its definition.
 */
internal class SessionDependencyProvider(
  private val koinComponent: KoinComponent,
  private val qualifier: Qualifier?,
  private val parameters: Function0<*>?
) : Function0<MessagesViewState> {
  // Resolves from the component's own scope if it has one, else from the root scope.
  override fun invoke(): MessagesViewState = when (koinComponent) {
    is KoinScopeComponent -> koinComponent.scope
    else -> koinComponent.getKoin().scopeRegistry.rootScope
  }.get(
    clazz = MessagesViewState::class, qualifier = qualifier, parameters = parameters as org.koin.core.parameter.ParametersDefinition?
  )
}
