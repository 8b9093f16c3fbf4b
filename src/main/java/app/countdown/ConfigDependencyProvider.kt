/*
 * Resolves PreloadedCardsActions from Koin each time it is invoked, using the component's scope or
 * the root scope together with the stored qualifier and parameter lambda.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package app.countdown

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent

import kotlin.jvm.functions.Function0

import app.ui.preloadedcards.PreloadedCardsActions
import org.koin.core.qualifier.Qualifier

/**
 * The three constructor values are fixed, so every invoke repeats the same lookup; a scoped
 * definition can still hand back different objects if the component's scope changes.
 */
internal class ConfigDependencyProvider(
  private val koinComponent: KoinComponent,
  private val qualifier: Qualifier?,
  private val parameters: Function0<*>?
) : Function0<PreloadedCardsActions> {
  // Resolves from the component's own scope if it has one, else from the root scope.
  override fun invoke(): PreloadedCardsActions = when (koinComponent) {
    is KoinScopeComponent -> koinComponent.scope
    else -> koinComponent.getKoin().scopeRegistry.rootScope
  }.get(
    clazz = PreloadedCardsActions::class, qualifier = qualifier, parameters = parameters as org.koin.core.parameter.ParametersDefinition?
  )
}
