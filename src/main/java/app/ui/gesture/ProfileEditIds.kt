package app.ui.gesture

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through ProfileEditIds; each points at the app's own R.
 */
object ProfileEditIds {
    const val actionsSpace = R.id.actionsSpace
    const val album_layout = R.id.album_layout
    const val arrow = R.id.arrow
    const val arrowImage = R.id.arrowImage
    const val backgroundImage = R.id.backgroundImage
    const val bottomSheetHomeCards = R.id.bottomSheetHomeCards
    const val bottomSheetNestedScroll = R.id.bottomSheetNestedScroll
    const val bottomSpace = R.id.bottomSpace
    const val btnSubmit = R.id.btnSubmit
    const val card_content = R.id.card_content
    const val centerGuideline = R.id.centerGuideline
    const val clUserMenu = R.id.clUserMenu
    const val closeButton = R.id.closeButton
    const val container = R.id.container
    const val content = R.id.content
    const val content_container = R.id.content_container
    const val countdown = R.id.countdown
    const val cover_image = R.id.cover_image
    const val dateField = R.id.dateField
    const val dateInput = R.id.dateInput
    const val dateTitle = R.id.dateTitle
    const val dividerView = R.id.dividerView
    const val empty_layout = R.id.empty_layout
    const val end_image = R.id.end_image
    const val error = R.id.error
    const val error_card = R.id.error_card
    const val error_layout = R.id.error_layout
    const val footer_view = R.id.footer_view
    const val guest_grid = R.id.guest_grid
    const val guest_item_four = R.id.guest_item_four
    const val guest_item_one = R.id.guest_item_one
    const val guest_item_three = R.id.guest_item_three
    const val guest_item_two = R.id.guest_item_two
    const val guest_list_container = R.id.guest_list_container
    const val guest_role = R.id.guest_role
    const val guestsField = R.id.guestsField
    const val guestsInput = R.id.guestsInput
    const val headerContainer = R.id.headerContainer
    const val headerView = R.id.headerView
    const val header_row = R.id.header_row
    const val header_subtitle = R.id.header_subtitle
    const val header_title = R.id.header_title
    const val icon = R.id.icon
    const val inspirationField = R.id.inspirationField
    const val inspirationValue = R.id.inspirationValue
    const val item_list = R.id.item_list
    const val ivAvatar = R.id.ivAvatar
    const val loading = R.id.loading
    const val loading_view = R.id.loading_view
    const val message = R.id.message
    const val nameField = R.id.nameField
    const val nameInput = R.id.nameInput
    const val nameTitle = R.id.nameTitle
    const val offers_list = R.id.offers_list
    const val partnerInput = R.id.partnerInput
    const val partnerTitle = R.id.partnerTitle
    const val partner_role = R.id.partner_role
    const val recycler_view = R.id.recycler_view
    const val retry_button = R.id.retry_button
    const val roleInput = R.id.roleInput
    const val roleTitle = R.id.roleTitle
    const val root = R.id.root
    const val rvCards = R.id.rvCards
    const val rvItems = R.id.rvItems
    const val scroll_content = R.id.scroll_content
    const val scroll_view = R.id.scroll_view
    const val semicircle = R.id.semicircle
    const val semicircleArrow = R.id.semicircleArrow
    const val separator = R.id.separator
    const val showBottomSheet = R.id.showBottomSheet
    const val side_image = R.id.side_image
    const val side_text = R.id.side_text
    const val space = R.id.space
    const val space_2 = R.id.space_2
    const val space_3 = R.id.space_3
    const val start_image = R.id.start_image
    const val submit_button = R.id.submit_button
    const val subtitle_view = R.id.subtitle_view
    const val surname = R.id.surname
    const val swipeUpDetector = R.id.swipeUpDetector
    const val title = R.id.title
    const val title_text = R.id.title_text
    const val title_view = R.id.title_view
    const val toolbar = R.id.toolbar
    const val toolbarSubtitle = R.id.toolbarSubtitle
    const val toolbarTitle = R.id.toolbarTitle
    const val topSpace = R.id.topSpace
    const val viewKonfetti = R.id.viewKonfetti
}
