@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package app.countdown

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent

import kotlin.jvm.functions.Function0

import layers.LayerManager
import org.koin.core.qualifier.Qualifier

/**
 * Keeps no LayerManager instance; every invoke performs the scope lookup with the same
 * qualifier and parameters.
 */
internal class PreferencesDependencyProvider(
  private val koinComponent: KoinComponent,
  private val qualifier: Qualifier?,
  private val parameters: Function0<*>?
) : Function0<LayerManager> {
  // Resolves from the component's own scope if it has one, else from the root scope.
  override fun invoke(): LayerManager = when (koinComponent) {
    is KoinScopeComponent -> koinComponent.scope
    else -> koinComponent.getKoin().scopeRegistry.rootScope
  }.get(
    clazz = LayerManager::class, qualifier = qualifier, parameters = parameters as org.koin.core.parameter.ParametersDefinition?
  )
}
