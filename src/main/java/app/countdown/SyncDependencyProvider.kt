/*
 * Fetches the HomeScreenCardAdapter from Koin lazily, using an optional qualifier and a lambda for
 * creation parameters.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package app.countdown

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent

import kotlin.jvm.functions.Function0

import homescreen.adapter.HomeScreenCardAdapter
import org.koin.core.qualifier.Qualifier

/**
 * If the adapter is defined as a factory, every invoke builds a new adapter; a singleton or scoped
 * definition returns the shared one for that scope.
 */
internal class SyncDependencyProvider(
  private val koinComponent: KoinComponent,
  private val qualifier: Qualifier?,
  private val parameters: Function0<*>?
) : Function0<HomeScreenCardAdapter> {
  // Resolves from the component's own scope if it has one, else from the root scope.
  override fun invoke(): HomeScreenCardAdapter = when (koinComponent) {
    is KoinScopeComponent -> koinComponent.scope
    else -> koinComponent.getKoin().scopeRegistry.rootScope
  }.get(
    clazz = HomeScreenCardAdapter::class, qualifier = qualifier, parameters = parameters as org.koin.core.parameter.ParametersDefinition?
  )
}
