package com.bravatec.android.lib.design_system.views.gptoast.model

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import com.bravatec.android.lib.design_system.R

/**
 * Defines the type of the toast with the data to customize it.
 *
 * @param backgroundColor Resource of the background color.
 * @param contentColor Resource of the action and message color.
 * @param iconResId Resource of the icon drawable.
 */
sealed class GPToastType(
    open val backgroundColor: Int,
    open val contentColor: Int,
    @DrawableRes open val iconResId: Int
) {

    /**
     * Defines the default style for the toast.
     */
    object Default : GPToastType(
        backgroundColor = R.color.color_toast_default,
        contentColor = R.color.color_toast_content,
        iconResId = 0
    )

    /**
     * Defines the informative style for the toast.
     */
    object Informative : GPToastType(
        backgroundColor = R.color.color_toast_default,
        contentColor = R.color.color_toast_content,
        iconResId = R.drawable.prism_ic_info
    )

    /**
     * Defines the info error style for the toast.
     */
    object Error : GPToastType(
        backgroundColor = R.color.color_toast_error,
        contentColor = R.color.color_toast_content,
        iconResId = R.drawable.prism_ic_circle_delete
    )

    /**
     * Defines a custom style for the toast.
     */
    class Custom(
        @ColorInt override val backgroundColor: Int,
        @ColorInt override val contentColor: Int,
        @DrawableRes override val iconResId: Int,
        val fullWidth: Boolean = false
    ) : GPToastType(backgroundColor, contentColor, iconResId)
}
