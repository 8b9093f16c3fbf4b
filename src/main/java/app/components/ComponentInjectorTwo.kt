package app.components

import android.content.ComponentCallbacks
import app.domain.DomainConfig

// Resolves a DomainConfig from the dependency container on demand.
internal class ComponentInjectorTwo(
    private val callbacks: ComponentCallbacks,
    private val qualifier: k31.a_2? = null,
    private val function: (() -> Any?)? = null
) : () -> DomainConfig {
    /**
     * qualifier and function default to null and are forwarded as given on every lookup.
     */
    override fun invoke(): DomainConfig {
        return v21.a_2.a(callbacks).b(DomainConfig::class, qualifier, function)
    }
}
