/*
 * Obtains the UserProvider from Koin lazily, so the lookup runs in whichever scope the component
 * exposes at the moment of the call.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package app.countdown

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent

import kotlin.jvm.functions.Function0

import org.koin.core.qualifier.Qualifier
import user.UserProvider

/**
 * A null qualifier selects the default UserProvider definition; with no matching definition, Koin
 * throws from invoke.
 */
internal class NetworkDependencyProvider(
  private val koinComponent: KoinComponent,
  private val qualifier: Qualifier?,
  private val parameters: Function0<*>?
) : Function0<UserProvider> {
  // Resolves from the component's own scope if it has one, else from the root scope.
  override fun invoke(): UserProvider = when (koinComponent) {
    is KoinScopeComponent -> koinComponent.scope
    else -> koinComponent.getKoin().scopeRegistry.rootScope
  }.get(
    clazz = UserProvider::class, qualifier = qualifier, parameters = parameters as org.koin.core.parameter.ParametersDefinition?
  )
}
