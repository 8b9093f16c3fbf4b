/*
 * Supplies a SearchUseCase on demand: each call selects a Koin scope and asks it for an instance,
 * forwarding the stored qualifier and parameters without change.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package search

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Resolves SearchUseCase via Koin with optional qualifier and parameters.
 */
class SearchUseCaseResolver(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> Any? {
    override fun invoke(): Any? {
        // A scope-aware component resolves from its own scope; any other component falls back to
        // the root scope of its Koin instance.
        val scope = if (component is KoinScopeComponent) {
            component.scope
        } else {
            component.getKoin().scopeRegistry.rootScope
        }
        return scope.get(
            clazz = SearchUseCase::class,
            qualifier = qualifier,
            parameters = parameters,
        )
    }
}
