package com.salesforce.marketingcloud.sfmcsdk.components.toggles

/** Feature switches that the app can turn on or off at runtime, over the configured defaults. */
interface RuntimeToggleManager {
    val moduleApplicationId: String
    fun enableFeature(toggleName: String)
    fun disableFeature(toggleName: String)
    fun clearFeatureToggle(toggleName: String)
    fun getFeatureState(toggleName: String): ToggleState
    fun isFeatureEnabled(toggleName: String, configurationEnabled: Boolean): Boolean
}
