/*
 * Supplies a CropController on demand by asking Koin for it, with an optional qualifier to pick
 * one of several definitions and an optional lambda that builds the creation parameters.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package app.countdown

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent

import kotlin.jvm.functions.Function0

import app.imagecrop.CropController
import org.koin.core.qualifier.Qualifier

/**
 * No instance is kept, so each invoke repeats the lookup and gets whatever the Koin definition
 * yields, whether shared or new.
 */
internal class AnalyticsDependencyProvider(
  private val koinComponent: KoinComponent,
  private val qualifier: Qualifier?,
  private val parameters: Function0<*>?
) : Function0<CropController> {
  // Resolves from the component's own scope if it has one, else from the root scope.
  override fun invoke(): CropController = when (koinComponent) {
    is KoinScopeComponent -> koinComponent.scope
    else -> koinComponent.getKoin().scopeRegistry.rootScope
  }.get(
    clazz = CropController::class, qualifier = qualifier, parameters = parameters as org.koin.core.parameter.ParametersDefinition?
  )
}
