/*
 * Extra context properties; the default map is mutable, so createUnleash can add app properties to
 * it.
 */
package feature.flags.unleash

data class UnleashProviderContext(
    val properties: Map<String, String> = mutableMapOf())
