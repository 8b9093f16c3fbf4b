/*
 * Provides a SoftInputHandler from Koin on demand, choosing the component's scope when it has one
 * and the root scope otherwise.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package app.countdown

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent

import kotlin.jvm.functions.Function0

import app.keyboard.SoftInputHandler
import org.koin.core.qualifier.Qualifier

/**
 * Keeps only the component, qualifier and parameter lambda; each invoke performs a new lookup, so
 * the handler's lifetime follows its Koin definition.
 */
internal class MetricsDependencyProvider(
  private val koinComponent: KoinComponent,
  private val qualifier: Qualifier?,
  private val parameters: Function0<*>?
) : Function0<SoftInputHandler> {
  // Resolves from the component's own scope if it has one, else from the root scope.
  override fun invoke(): SoftInputHandler = when (koinComponent) {
    is KoinScopeComponent -> koinComponent.scope
    else -> koinComponent.getKoin().scopeRegistry.rootScope
  }.get(
    clazz = SoftInputHandler::class, qualifier = qualifier, parameters = parameters as org.koin.core.parameter.ParametersDefinition?
  )
}
