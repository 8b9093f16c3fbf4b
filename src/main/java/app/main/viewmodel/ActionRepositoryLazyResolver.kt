package app.main.viewmodel

import app.action.ActionRepository
import kotlin.jvm.functions.Function0

/**
 * Resolves an [ActionRepository] from the component's own scope, or else from the root scope.
 */
internal class ActionRepositoryLazyResolver(private val koinComponent: a31.a_2,
                                  private val qualifier: k31.a_2?,
                                  private val parameters: Function0<*>?
):
    Function0<ActionRepository> {
    override fun invoke(): ActionRepository {
        // Picks the scope on every call; the result is not cached here.
        val scope = if (koinComponent is a31.b_2) koinComponent.m0() else koinComponent.getKoin().h().e()
        // The qualifier and parameters are passed through unchanged, null included.
        return scope.b(ActionRepository::class, qualifier, parameters)
    }
}
