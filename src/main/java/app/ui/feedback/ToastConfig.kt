/*
 * Toast settings: type, color and icon resource ids, message, a full-width flag and an optional
 * action callback.
 */
package app.ui.feedback

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

data class ToastConfig(
    val type: ToastType,
    @ColorRes val backgroundColor: Int,
    @ColorRes val contentColor: Int,
    @DrawableRes val iconResId: Int,
    val message: String,
    val fullWidth: Boolean = false,
    val action: (() -> Unit)? = null,
)
