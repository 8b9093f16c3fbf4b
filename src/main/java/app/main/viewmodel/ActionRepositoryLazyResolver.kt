/*
 * Acts as a Function0, so the Koin lookup runs on each invoke rather than at construction. The
 * scope is chosen at call time, and the captured qualifier and parameters are passed unchanged to
 * the lookup.
 */
package app.main.viewmodel

import app.action.ActionRepository
import kotlin.jvm.functions.Function0
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent

/**
 * Resolves an [ActionRepository] from the component's own scope, or else from the root scope.
 */
internal class ActionRepositoryLazyResolver(private val koinComponent: KoinComponent,
                                  private val qualifier: Qualifier?,
                                  private val parameters: ParametersDefinition?
):
    Function0<ActionRepository> {
    /**
     * The opt-in is required because scopeRegistry belongs to Koin's internal API.
     */
    @OptIn(org.koin.core.annotation.KoinInternalApi::class)
    override fun invoke(): ActionRepository {
        // A KoinScopeComponent always uses its own scope and never falls back to root here.
        val scope = if (koinComponent is KoinScopeComponent) koinComponent.scope else koinComponent.getKoin().scopeRegistry.rootScope
        return scope.get(ActionRepository::class, qualifier, parameters)
    }
}
