package menumodel

import androidx.annotation.DrawableRes

/** One action of a pop-up menu (PopUpMenuView): its icon, title, spoken description and action. */
data class PopUpMenuItem(
    @DrawableRes val drawableRes: Int,
    val title: String,
    val contentActionDescription: String?,
    val onClick: (() -> Unit)?,
)
