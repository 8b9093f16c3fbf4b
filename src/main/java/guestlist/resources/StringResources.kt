package guestlist.resources

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through StringResources; each points at the app's own R.
 */
object StringResources {
    const val DELETE_DIALOG_POSITIVE_BUTTON = R.string.DELETE_DIALOG_POSITIVE_BUTTON
    const val DELETE_DIALOG_REMOVE_POSITIVE_BUTTON = R.string.DELETE_DIALOG_REMOVE_POSITIVE_BUTTON
    const val DELETE_DIALOG_TITLE = R.string.DELETE_DIALOG_TITLE
    const val DIALOG_DISMISS_BUTTON = R.string.DIALOG_DISMISS_BUTTON
    const val ERROR_DIALOG_POSITIVE_BUTTON = R.string.ERROR_DIALOG_POSITIVE_BUTTON
    const val ERROR_DIALOG_TITLE = R.string.ERROR_DIALOG_TITLE
    const val GUEST_EDITOR_POP_UP_MENU_ATTENDANCE_SUBTITLE = R.string.GUEST_EDITOR_POP_UP_MENU_ATTENDANCE_SUBTITLE
    const val GUEST_EDITOR_POP_UP_MENU_ATTENDANCE_TITLE = R.string.GUEST_EDITOR_POP_UP_MENU_ATTENDANCE_TITLE
    const val GUEST_EDITOR_POP_UP_MENU_DELETE_SUBTITLE = R.string.GUEST_EDITOR_POP_UP_MENU_DELETE_SUBTITLE
    const val GUEST_EDITOR_POP_UP_MENU_DELETE_TITLE = R.string.GUEST_EDITOR_POP_UP_MENU_DELETE_TITLE
    const val GUEST_EDITOR_POP_UP_MENU_MOVE_SUBTITLE = R.string.GUEST_EDITOR_POP_UP_MENU_MOVE_SUBTITLE
    const val GUEST_EDITOR_POP_UP_MENU_MOVE_TITLE = R.string.GUEST_EDITOR_POP_UP_MENU_MOVE_TITLE
    const val GUEST_EDITOR_POP_UP_MENU_NO_STATUS = R.string.GUEST_EDITOR_POP_UP_MENU_NO_STATUS
    const val GUEST_EDITOR_POP_UP_MENU_PENDING_STATUS = R.string.GUEST_EDITOR_POP_UP_MENU_PENDING_STATUS
    const val GUEST_EDITOR_POP_UP_MENU_YES_CONFIRMED_STATUS = R.string.GUEST_EDITOR_POP_UP_MENU_YES_CONFIRMED_STATUS
    const val GUEST_EDITOR_STATUS_SELECTOR_TITLE = R.string.GUEST_EDITOR_STATUS_SELECTOR_TITLE
    const val GUEST_EDITOR_TOOLBAR_NAVIGATION = R.string.GUEST_EDITOR_TOOLBAR_NAVIGATION
    const val addGuestsTitle = R.string.addGuestsTitle
    const val connectionErrorMessage = R.string.connectionErrorMessage
    const val defaultGroupName = R.string.defaultGroupName
    const val eventTabAccessibilityPrefix = R.string.eventTabAccessibilityPrefix
    const val groupActionContentDescription = R.string.groupActionContentDescription
    const val groupCollapsedStateDescription = R.string.groupCollapsedStateDescription
    const val groupExpandedStateDescription = R.string.groupExpandedStateDescription
    const val groupHeaderAccessibilitySuffix = R.string.groupHeaderAccessibilitySuffix
    const val guestStatusAttending = R.string.guestStatusAttending
    const val guestStatusDeclined = R.string.guestStatusDeclined
    const val guestStatusPending = R.string.guestStatusPending
}
