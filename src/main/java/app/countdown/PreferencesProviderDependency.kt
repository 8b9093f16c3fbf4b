/*
 * Supplies the PreferencesProvider from Koin when invoked, passing the stored qualifier and
 * parameter lambda to the scope chosen for the component.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package app.countdown

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent

import com.bravatec.android.lib.preferences.providers.PreferencesProvider

import kotlin.jvm.functions.Function0

import org.koin.core.qualifier.Qualifier

/**
 * The class is passed to get positionally, while the other arguments are named. Every invoke
 * repeats the lookup, so the object returned depends on whether the definition is shared or
 * created fresh.
 */
internal class PreferencesProviderDependency(
  private val koinComponent: KoinComponent,
  private val qualifier: Qualifier?,
  private val parameters: Function0<*>?
) : Function0<PreferencesProvider> {
  // Resolves from the component's own scope if it has one, else from the root scope.
  override fun invoke(): PreferencesProvider = when (koinComponent) {
    is KoinScopeComponent -> koinComponent.scope
    else -> koinComponent.getKoin().scopeRegistry.rootScope
  }.get(
    PreferencesProvider::class, qualifier = qualifier, parameters = parameters as org.koin.core.parameter.ParametersDefinition?
  )
}
