package app.styleable

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through MenuItemIds; each points at the app's own R.
 */
object MenuItemIds {
    const val DONE = R.id.DONE
    const val EDIT = R.id.EDIT
    const val action_add_to_calendar_aos = R.id.action_add_to_calendar_aos
    const val action_add_to_calendar_ios = R.id.action_add_to_calendar_ios
    const val action_labels = R.id.action_labels
    const val action_planner_task = R.id.action_planner_task
    const val action_wallet = R.id.action_wallet
    const val cardNumberField = R.id.cardNumberField
    const val cvcField = R.id.cvcField
    const val edit = R.id.edit
    const val expiryDateField = R.id.expiryDateField
    const val postalCodeField = R.id.postalCodeField
    const val search = R.id.search
}
