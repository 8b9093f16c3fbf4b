package app.styleable

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through InboxResources; each points at the app's own R.
 */
object InboxResources {
    const val accept = R.string.accept
    const val accessibilityLabel = R.string.accessibilityLabel
    const val allCategories = R.string.allCategories
    const val archive = R.string.archive
    const val back = R.string.back
    const val bookedDescription = R.string.bookedDescription
    const val bookedStateAction = R.string.bookedStateAction
    const val cancel = R.string.cancel
    const val cardHint = R.string.cardHint
    const val cardNumberError = R.string.cardNumberError
    const val categoryTabsAccessibilityPrefix = R.string.categoryTabsAccessibilityPrefix
    const val close = R.string.close
    const val confirmDelete = R.string.confirmDelete
    const val contactDescription = R.string.contactDescription
    const val conversationAction = R.string.conversationAction
    const val conversationContainerDescription = R.string.conversationContainerDescription
    const val conversationInfo = R.string.conversationInfo
    const val cvcError = R.string.cvcError
    const val datePrefix = R.string.datePrefix
    const val defaultTitleLabel = R.string.defaultTitleLabel
    const val defaultViewAction = R.string.defaultViewAction
    const val delete = R.string.delete
    const val deleteConversationsTitle = R.string.deleteConversationsTitle
    const val deselectAll = R.string.deselectAll
    const val disabledSuffix = R.string.disabledSuffix
    const val doneEditing = R.string.doneEditing
    const val edit = R.string.edit
    const val editingTitleLabel = R.string.editingTitleLabel
    const val emptyFolderTitle = R.string.emptyFolderTitle
    const val emptyInboxSubtitle = R.string.emptyInboxSubtitle
    const val emptyInboxTitle = R.string.emptyInboxTitle
    const val emptyMessageError = R.string.emptyMessageError
    const val enabledButtonAction = R.string.enabledButtonAction
    const val excludedConversationPath = R.string.excludedConversationPath
    const val expiryDateError = R.string.expiryDateError
    const val folderContentDescription = R.string.folderContentDescription
    const val folders = R.string.folders
    const val inbox = R.string.inbox
    const val linkNoticeLink = R.string.linkNoticeLink
    const val linkNoticeMessage = R.string.linkNoticeMessage
    const val markAsRead = R.string.markAsRead
    const val markAsUnread = R.string.markAsUnread
    const val menuOptionDescription = R.string.menuOptionDescription
    const val messageCountDescription = R.string.messageCountDescription
    const val move = R.string.move
    const val notBookedDescription = R.string.notBookedDescription
    const val payAmount = R.string.payAmount
    const val paymentDescription = R.string.paymentDescription
    const val paymentProcessing = R.string.paymentProcessing
    const val paymentSendMessage = R.string.paymentSendMessage
    const val postalCodeError = R.string.postalCodeError
    const val read = R.string.read
    const val searchTitle = R.string.searchTitle
    const val selectAll = R.string.selectAll
    const val selectedConversationAction = R.string.selectedConversationAction
    const val selectedDescription = R.string.selectedDescription
    const val selectedSolicitedConversationAction = R.string.selectedSolicitedConversationAction
    const val sendingMessage = R.string.sendingMessage
    const val solicitedContactDescription = R.string.solicitedContactDescription
    const val solicitedConversationAction = R.string.solicitedConversationAction
    const val solicitedConversationInfo = R.string.solicitedConversationInfo
    const val stateBooked = R.string.stateBooked
    const val stateNotBooked = R.string.stateNotBooked
    const val titleFormLabel = R.string.titleFormLabel
    const val titleFormSpeakerMessage = R.string.titleFormSpeakerMessage
    const val todayPrefix = R.string.todayPrefix
    const val toolbarActionsLabel = R.string.toolbarActionsLabel
    const val unexpectedErrorMessage = R.string.unexpectedErrorMessage
    const val unexpectedErrorTitle = R.string.unexpectedErrorTitle
    const val unread = R.string.unread
    const val unreadDescription = R.string.unreadDescription
    const val unselectedConversationAction = R.string.unselectedConversationAction
    const val unselectedSolicitedConversationAction = R.string.unselectedSolicitedConversationAction
    const val updateAppAlertButton = R.string.updateAppAlertButton
    const val updateAppAlertMessage = R.string.updateAppAlertMessage
    const val updateAppAlertTitle = R.string.updateAppAlertTitle

    object string {
        const val a11y_content_description_add_task = R.string.a11y_content_description_add_task
        const val a11y_content_description_add_to_calendar = R.string.a11y_content_description_add_to_calendar
        const val a11y_content_description_add_to_calendar_ios = R.string.a11y_content_description_add_to_calendar_ios
        const val a11y_content_description_add_to_passbook = R.string.a11y_content_description_add_to_passbook
        const val a11y_content_description_header_title = R.string.a11y_content_description_header_title
        const val a11y_content_description_local_labels = R.string.a11y_content_description_local_labels
    }
}
