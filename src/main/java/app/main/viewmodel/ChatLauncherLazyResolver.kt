/*
 * Implements Function0, so the ChatLauncher is looked up in Koin only when invoke runs. The scope
 * is picked per call, and the stored qualifier and parameters go straight into that lookup.
 */
package app.main.viewmodel

import app.base.ChatLauncher
import kotlin.jvm.functions.Function0
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent

/**
 * Resolves a [ChatLauncher] from the component's own scope, or else from the root scope.
 */
internal class ChatLauncherLazyResolver(private val koinComponent: KoinComponent,
                                  private val qualifier: Qualifier?,
                                  private val parameters: ParametersDefinition?
):
    Function0<ChatLauncher> {
    /**
     * The opt-in is needed to reach scopeRegistry, which is internal Koin API.
     */
    @OptIn(org.koin.core.annotation.KoinInternalApi::class)
    override fun invoke(): ChatLauncher {
        // A scope component's own scope takes precedence, and root is used otherwise.
        val scope = if (koinComponent is KoinScopeComponent) koinComponent.scope else koinComponent.getKoin().scopeRegistry.rootScope
        return scope.get(ChatLauncher::class, qualifier, parameters)
    }
}
