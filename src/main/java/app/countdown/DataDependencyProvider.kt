/*
 * Lets callers fetch the ConsentManager from Koin only when first needed, passing along an
 * optional qualifier and a lambda that supplies creation parameters.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package app.countdown

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent

import kotlin.jvm.functions.Function0

import app.consent.onetrust.ConsentManager
import org.koin.core.qualifier.Qualifier

/**
 * Holds only the lookup inputs, not the manager itself; a missing definition for ConsentManager
 * with this qualifier makes invoke throw rather than return null.
 */
internal class DataDependencyProvider(
  private val koinComponent: KoinComponent,
  private val qualifier: Qualifier?,
  private val parameters: Function0<*>?
) : Function0<ConsentManager> {
  // Resolves from the component's own scope if it has one, else from the root scope.
  override fun invoke(): ConsentManager = when (koinComponent) {
    is KoinScopeComponent -> koinComponent.scope
    else -> koinComponent.getKoin().scopeRegistry.rootScope
  }.get(
    clazz = ConsentManager::class, qualifier = qualifier, parameters = parameters as org.koin.core.parameter.ParametersDefinition?
  )
}
