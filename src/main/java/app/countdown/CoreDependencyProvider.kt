/*
 * Wraps a Koin lookup of FeatureFlags in a no-argument function, so callers can obtain the flags
 * lazily from the right scope.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package app.countdown

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent

import kotlin.jvm.functions.Function0

import flags.FeatureFlags
import org.koin.core.qualifier.Qualifier

/**
 * Resolution happens on every invoke; a singleton definition returns the same flags object each
 * time, while a factory definition builds a new one per call.
 */
internal class CoreDependencyProvider(
  private val koinComponent: KoinComponent,
  private val qualifier: Qualifier?,
  private val parameters: Function0<*>?
) : Function0<FeatureFlags> {
  // Resolves from the component's own scope if it has one, else from the root scope.
  override fun invoke(): FeatureFlags = when (koinComponent) {
    is KoinScopeComponent -> koinComponent.scope
    else -> koinComponent.getKoin().scopeRegistry.rootScope
  }.get(
    clazz = FeatureFlags::class, qualifier = qualifier, parameters = parameters as org.koin.core.parameter.ParametersDefinition?
  )
}
