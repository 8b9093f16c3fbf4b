/*
 * Hands out a PlannerNavigationController through Koin when invoked, not when constructed, so the
 * lookup can be deferred until the caller first needs the controller.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package app.countdown

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent

import kotlin.jvm.functions.Function0

import app.navigation.PlannerNavigationController
import org.koin.core.qualifier.Qualifier

/**
 * A null qualifier asks for the unqualified definition and a null parameters lambda passes no
 * parameters; if Koin has no matching definition, the failure surfaces from invoke, not from this
 * constructor.
 */
internal class CacheDependencyProvider(
  private val koinComponent: KoinComponent,
  private val qualifier: Qualifier?,
  private val parameters: Function0<*>?
) : Function0<PlannerNavigationController> {
  // Resolves from the component's own scope if it has one, else from the root scope.
  override fun invoke(): PlannerNavigationController = when (koinComponent) {
    is KoinScopeComponent -> koinComponent.scope
    else -> koinComponent.getKoin().scopeRegistry.rootScope
  }.get(
    clazz = PlannerNavigationController::class, qualifier = qualifier, parameters = parameters as org.koin.core.parameter.ParametersDefinition?
  )
}
