/*
 * Describes a feature-flag source with blocking initialization and key lookups, with defaults
 * taken from the companion map.
 */
package featureflags

interface FeatureFlags {
    fun initSync(timeout: Long = 5_000L): Boolean
    val defaultValues: Map<String, Boolean> get() = Defaults.defaultValues
    fun isEnabled(key: String): Boolean

    companion object Defaults {
        val defaultValues: Map<String, Boolean> = mapOf(
            "gp-planner-native-homescreen-enabled" to true,
        )
    }
}
