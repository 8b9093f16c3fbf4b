/*
 * Stores IxreTixCallbacks by string key; lookups fall back to the earliest-inserted entry.
 */
package ixretix

object CallbacksRegistry {
    internal val callbacks: MutableMap<String, IxreTixCallbacks> = LinkedHashMap()

    internal fun findCallbacks(key: String) = callbacks[key] ?: callbacks.values.firstOrNull()
}
