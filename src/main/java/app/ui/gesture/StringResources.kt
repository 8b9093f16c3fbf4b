package app.ui.gesture

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through StringResources; each points at the app's own R.
 */
object StringResources {
    const val accessibilityCollapsed = R.string.accessibilityCollapsed
    const val accessibilityExpanded = R.string.accessibilityExpanded
    const val afterWedding = R.string.afterWedding
    const val camera = R.string.camera
    const val checklist_first_task = R.string.checklist_first_task
    const val checklist_progress = R.string.checklist_progress
    const val collapsedGroupDescription = R.string.collapsedGroupDescription
    const val confirm_accept = R.string.confirm_accept
    const val confirm_cancel = R.string.confirm_cancel
    const val confirm_message = R.string.confirm_message
    const val confirm_title = R.string.confirm_title
    const val copiedText = R.string.copiedText
    const val copyText = R.string.copyText
    const val copy_link = R.string.copy_link
    const val coupleNamesFormat = R.string.coupleNamesFormat
    const val dateLabel = R.string.dateLabel
    const val defaultPartnerName = R.string.defaultPartnerName
    const val defaultUserName = R.string.defaultUserName
    const val editProfileTitle = R.string.editProfileTitle
    const val elnoRiaTitle = R.string.elnoRiaTitle
    const val emptyInputHint = R.string.emptyInputHint
    const val expandedGroupDescription = R.string.expandedGroupDescription
    const val gallery = R.string.gallery
    const val genericError = R.string.genericError
    const val guestsLabel = R.string.guestsLabel
    const val imageSourceMessage = R.string.imageSourceMessage
    const val imageSourceTitle = R.string.imageSourceTitle
    const val inspirationLabel = R.string.inspirationLabel
    const val localeCountry = R.string.localeCountry
    const val localeLanguage = R.string.localeLanguage
    const val nameLabel = R.string.nameLabel
    const val partnerLabel = R.string.partnerLabel
    const val progressCount = R.string.progressCount
    const val progressTitle = R.string.progressTitle
    const val roleLabel = R.string.roleLabel
    const val role_bride = R.string.role_bride
    const val role_couple = R.string.role_couple
    const val role_groom = R.string.role_groom
    const val role_guest = R.string.role_guest
    const val role_other = R.string.role_other
    const val vendorNamePlaceholder = R.string.vendorNamePlaceholder
    const val websitePlaceholder = R.string.websitePlaceholder
    const val weddingDatePlaceholder = R.string.weddingDatePlaceholder
    const val weddingDay = R.string.weddingDay
    const val weddingVenuePlaceholder = R.string.weddingVenuePlaceholder
}
