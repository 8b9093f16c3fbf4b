package app.components

import android.content.ComponentCallbacks
import app.vendors.location.VendorsLocationManager

// Resolves a VendorsLocationManager from the dependency container on demand.
internal class ComponentInjectorOne(
    private val callbacks: ComponentCallbacks,
    private val qualifier: k31.a_2? = null,
    private val function: (() -> Any?)? = null
) : () -> VendorsLocationManager {
    /**
     * Nothing is cached here; each invoke repeats the lookup, passing qualifier and function
     * through unchanged.
     */
    override fun invoke(): VendorsLocationManager {
        return v21.a_2.a(callbacks).b(VendorsLocationManager::class, qualifier, function)
    }
}
