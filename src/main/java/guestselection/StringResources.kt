package guestselection

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through StringResources; each points at the app's own R.
 */
object StringResources {
    const val action_open = R.string.action_open
    const val action_select = R.string.action_select
    const val arrow_description = R.string.arrow_description
    const val cityTitle = R.string.cityTitle
    const val collapsedDescription = R.string.collapsedDescription
    const val emptyLabelDescription = R.string.emptyLabelDescription
    const val expandedDescription = R.string.expandedDescription
    const val filledLabelPrefix = R.string.filledLabelPrefix
    const val invalidEmailError = R.string.invalidEmailError
    const val not_selected = R.string.not_selected
    const val stateTitle = R.string.stateTitle
    const val status_attending = R.string.status_attending
    const val status_declined = R.string.status_declined
    const val status_pending = R.string.status_pending
    const val titleDescriptionSuffix = R.string.titleDescriptionSuffix
    const val valueDescriptionSuffix = R.string.valueDescriptionSuffix
}
