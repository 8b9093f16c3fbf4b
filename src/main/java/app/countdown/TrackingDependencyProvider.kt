/*
 * Obtains AnalyticsUtils from Koin on demand, so the lookup is delayed until tracking code
 * actually calls this function.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package app.countdown

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent

import com.bravatec.android.lib.tracking.utils.AnalyticsUtils

import kotlin.jvm.functions.Function0

import org.koin.core.qualifier.Qualifier

/**
 * The lookup uses the component's scope when it has one, otherwise the root scope; with a null
 * qualifier the unqualified definition is used, and a missing definition throws at invoke.
 */
internal class TrackingDependencyProvider(
  private val koinComponent: KoinComponent,
  private val qualifier: Qualifier?,
  private val parameters: Function0<*>?
) : Function0<AnalyticsUtils> {
  // Resolves from the component's own scope if it has one, else from the root scope.
  override fun invoke(): AnalyticsUtils = when (koinComponent) {
    is KoinScopeComponent -> koinComponent.scope
    else -> koinComponent.getKoin().scopeRegistry.rootScope
  }.get(
    clazz = AnalyticsUtils::class, qualifier = qualifier, parameters = parameters as org.koin.core.parameter.ParametersDefinition?
  )
}
