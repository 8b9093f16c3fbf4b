package app.resources2

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through ColorRes; each points at the app's own R.
 */
object ColorRes {
    const val actionText = R.color.actionText
    const val addVendorIconTint = R.color.addVendorIconTint
    const val avatarPlaceholder = R.color.avatarPlaceholder
    const val dateText = R.color.dateText
    const val debateTypeColor = R.color.debateTypeColor
    const val defaultAvatarColor = R.color.defaultAvatarColor
    const val defaultTypeColor = R.color.defaultTypeColor
    const val menuItemDisabled = R.color.menuItemDisabled
    const val menuItemEnabled = R.color.menuItemEnabled
    const val snackbarBackground = R.color.snackbarBackground
    const val snackbarTitle = R.color.snackbarTitle
    const val taskDateDefault = R.color.taskDateDefault
    const val taskDateOverdue = R.color.taskDateOverdue
    const val toastInfoBackground = R.color.toastInfoBackground
    const val toastSuccessBackground = R.color.toastSuccessBackground
    const val toastText = R.color.toastText
    const val vendorAddedIconTint = R.color.vendorAddedIconTint
    const val venueText = R.color.venueText
    const val weddingDateColor = R.color.weddingDateColor
    const val weddingDatePlaceholderColor = R.color.weddingDatePlaceholderColor
}
