package app.ui.ids

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through ScreenViewIds; each points at the app's own R.
 */
object ScreenViewIds {
    const val actionButton = R.id.actionButton
    const val appBarLayout = R.id.appBarLayout
    const val collapsingToolbar = R.id.collapsingToolbar
    const val contentContainer = R.id.contentContainer
    const val emailField = R.id.emailField
    const val firstGroup = R.id.firstGroup
    const val iconImage = R.id.iconImage
    const val materialButton = R.id.materialButton
    const val messageText = R.id.messageText
    const val nameField = R.id.nameField
    const val primaryButton = R.id.primaryButton
    const val secondField = R.id.secondField
    const val secondGroup = R.id.secondGroup
    const val secondaryButton = R.id.secondaryButton
    const val submitButton = R.id.submitButton
    const val titleText = R.id.titleText
    const val toolbar = R.id.toolbar
}
