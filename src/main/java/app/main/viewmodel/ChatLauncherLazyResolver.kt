package app.main.viewmodel

import app.base.ChatLauncher
import kotlin.jvm.functions.Function0

/**
 * Resolves a [ChatLauncher] from the component's own scope, or else from the root scope.
 */
internal class ChatLauncherLazyResolver(private val koinComponent: a31.a_2,
                                  private val qualifier: k31.a_2?,
                                  private val parameters: Function0<*>?
):
    Function0<ChatLauncher> {
    override fun invoke(): ChatLauncher {
        // Picks the scope on every call; nothing here is cached.
        val scope = if (koinComponent is a31.b_2) koinComponent.m0() else koinComponent.getKoin().h().e()
        // The qualifier and parameters are passed through unchanged, null included.
        return scope.b(ChatLauncher::class, qualifier, parameters)
    }
}
