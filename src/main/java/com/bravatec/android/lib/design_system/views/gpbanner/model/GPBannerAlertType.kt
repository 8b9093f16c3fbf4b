/*
 * Maps banner alert kinds to a color resource and an icon drawable, and turns an integer code into
 * one of the three alert kinds. Each subtype is a plain class, so instances compare by identity,
 * and code that checks the kind should use type checks rather than equality.
 */
package com.bravatec.android.lib.design_system.views.gpbanner.model

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import com.bravatec.android.lib.design_system.R

sealed class GPBannerAlertType {
    @get:ColorRes
    abstract val color: Int
    @get:DrawableRes
    abstract val icon: Int

    class Standard : GPBannerAlertType() {
        override val color: Int = R.color.color_secondary_400
        override val icon: Int = R.drawable.prism_ic_info
    }

    class Warning : GPBannerAlertType() {
        override val color: Int = R.color.color_orange_400
        override val icon: Int = R.drawable.prism_ic_alert
    }

    class Error : GPBannerAlertType() {
        override val color: Int = R.color.color_error_400
        override val icon: Int = R.drawable.prism_ic_circle_delete
    }

    companion object {
        /**
         * Each call returns a fresh instance: 0 gives Standard, 1 gives Warning, 2 gives Error,
         * and any other code, such as -1 or 3, gives null.
         */
        fun valueOf(alertType: Int): GPBannerAlertType? = when (alertType) {
            0 -> Standard()
            1 -> Warning()
            2 -> Error()
            else -> null
        }
    }
}
