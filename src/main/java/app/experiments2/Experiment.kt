/*
 * Holds one user's experiment assignment and reports whether its variant is the control, logging
 * every check.
 */
package app.experiments2

import timber.log.Timber

data class Experiment(
    val bucketingId: String?,
    val bucketingIdType: String?,
    val createdAt: String?,
    val experimentId: String,
    val updatedAt: String?,
    val variantId: String?,
    val variantName: String
) {
    fun isControlVariant(): Boolean {
        // Case-insensitive, so "control" or "CONTROL" also counts as control.
        val isControl = variantName.equals("Control", ignoreCase = true)
        Timber.tag("Flipper").d("Experiment $experimentId: Is control variant? $variantName vs Control = $isControl")
        return isControl
    }
}
