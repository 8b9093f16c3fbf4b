/*
 * Chooses between a plain banner and an alert banner from two integer codes, with the alert
 * carrying its GPBannerAlertType.
 */
package com.bravatec.android.lib.design_system.views.gpbanner.model

sealed class GPBannerType {
    object Default: GPBannerType()
    class Alert(val alertType: GPBannerAlertType): GPBannerType()

    companion object {
        /**
         * Returns a value in every branch: bannerType 1 gives Alert, and any other code gives
         * Default. An unknown alertType falls back to Standard, so (1, 7) gives Alert(Standard).
         */
        fun valueOf(
            bannerType: Int,
            alertType: Int
        ): GPBannerType? = when (bannerType) {
            1 -> Alert(GPBannerAlertType.valueOf(alertType) ?: GPBannerAlertType.Standard())
            else -> Default
        }
    }
}
