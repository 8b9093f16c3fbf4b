package guestlistres

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through GuestListStrings; each points at the app's own R.
 */
object GuestListStrings {
    const val eventFormCreateError = R.string.eventFormCreateError
    const val eventFormRemoveError = R.string.eventFormRemoveError
    const val eventFormTitle = R.string.eventFormTitle
    const val eventFormUpdateError = R.string.eventFormUpdateError
    const val listsRemoveDescription = R.string.listsRemoveDescription
    const val listsRemoveNegative = R.string.listsRemoveNegative
    const val listsRemovePositive = R.string.listsRemovePositive
    const val listsRemoveTitle = R.string.listsRemoveTitle
    const val listsTitle = R.string.listsTitle
    const val mealsDescription = R.string.mealsDescription
    const val mealsRemoveDescription = R.string.mealsRemoveDescription
    const val mealsRemoveNegative = R.string.mealsRemoveNegative
    const val mealsRemovePositive = R.string.mealsRemovePositive
    const val mealsRemoveTitle = R.string.mealsRemoveTitle
    const val mealsTitle = R.string.mealsTitle
    const val seatingChartDescription = R.string.seatingChartDescription
    const val seatingChartTitle = R.string.seatingChartTitle
}
