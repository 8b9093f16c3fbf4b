package app.homescreen.vendorsearch

import android.content.ComponentCallbacks
import app.keyboard.SoftInputHandler

internal class KoinDependencyResolver(
    private val callbacks: ComponentCallbacks,
    private val qualifier: k31.a_2?,
    private val parameters: (() -> Any?)?
) : () -> SoftInputHandler {
    /**
     * Looks up SoftInputHandler on each invoke, passing qualifier and parameters through
     * unchanged.
     */
    override fun invoke(): SoftInputHandler {
        return v21.a_2.a(callbacks).b(SoftInputHandler::class, qualifier, parameters)
    }
}
