package com.salesforce.marketingcloud.sfmcsdk.components.toggles

/**
 * Represents the state of a feature toggle.
 */
enum class ToggleState {
    /** No override has been set. Returns configuration default. */
    UNKNOWN,
    /** Force enable. Overrides configuration. */
    ENABLED,
    /** Force disable. Overrides configuration. */
    DISABLED
}
