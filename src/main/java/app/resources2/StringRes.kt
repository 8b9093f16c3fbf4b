package app.resources2

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through StringRes; each points at the app's own R.
 */
object StringRes {
    const val M = R.string.M
    const val accessibilityError = R.string.accessibilityError
    const val addDate = R.string.addDate
    const val addVendorDescription = R.string.addVendorDescription
    const val addVenue = R.string.addVenue
    const val basicCardDefaultMessage = R.string.basicCardDefaultMessage
    const val basicCardMessage = R.string.basicCardMessage
    const val browseCategoryDescription = R.string.browseCategoryDescription
    const val buttonAccessibilitySuffix = R.string.buttonAccessibilitySuffix
    const val c0 = R.string.c0
    const val canAddVendorDescription = R.string.canAddVendorDescription
    const val card_default_message = R.string.card_default_message
    const val checked_button_text = R.string.checked_button_text
    const val checklistMessage = R.string.checklistMessage
    const val checklistProgress = R.string.checklistProgress
    const val checklistProgressPrefix = R.string.checklistProgressPrefix
    const val cityRequired = R.string.cityRequired
    const val connectionErrorAnnouncement = R.string.connectionErrorAnnouncement
    const val d0 = R.string.d0
    const val defaultCardMessage = R.string.defaultCardMessage
    const val defaultMessage = R.string.defaultMessage
    const val defaultPartnerName = R.string.defaultPartnerName
    const val defaultUserName = R.string.defaultUserName
    const val default_section_title = R.string.default_section_title
    const val detailedCardMessage = R.string.detailedCardMessage
    const val errorSnackbarTitle = R.string.errorSnackbarTitle
    const val error_message = R.string.error_message
    const val feedback_title = R.string.feedback_title
    const val filter_bar_action = R.string.filter_bar_action
    const val filter_bar_message = R.string.filter_bar_message
    const val hiredVendorsProgress = R.string.hiredVendorsProgress
    const val homeCardMessage = R.string.homeCardMessage
    const val imageLoadError = R.string.imageLoadError
    const val imageLoaded = R.string.imageLoaded
    const val imageLoading = R.string.imageLoading
    const val localeCountry = R.string.localeCountry
    const val localeLanguage = R.string.localeLanguage
    const val messageDescriptionSuffix = R.string.messageDescriptionSuffix
    const val myVendorsTitle = R.string.myVendorsTitle
    const val nameTooShort = R.string.nameTooShort
    const val noVendorsHiredPrefix = R.string.noVendorsHiredPrefix
    const val profileMenuNotice = R.string.profileMenuNotice
    const val profileMenuNoticeArg = R.string.profileMenuNoticeArg
    const val profileMenuUpdated = R.string.profileMenuUpdated
    const val rating_content_description = R.string.rating_content_description
    const val roleRequired = R.string.roleRequired
    const val sectionMessage = R.string.sectionMessage
    const val taskAccessibilityDescription = R.string.taskAccessibilityDescription
    const val taskCreated = R.string.taskCreated
    const val unchecked_button_text = R.string.unchecked_button_text
    const val unreadMessagesDescription = R.string.unreadMessagesDescription
    const val vendorAddedDescription = R.string.vendorAddedDescription
    const val vendorCountDescription = R.string.vendorCountDescription
    const val vendorSearchButton = R.string.vendorSearchButton
    const val vendorSearchSubtitle = R.string.vendorSearchSubtitle
    const val vendorSearchTitle = R.string.vendorSearchTitle
    const val w = R.string.w
    const val websitePrompt = R.string.websitePrompt
    const val weddingDatePlaceholder = R.string.weddingDatePlaceholder
    const val weddingDateRequired = R.string.weddingDateRequired
}
