package app.ui.gesture

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through LayoutIds; each points at the app's own R.
 */
object LayoutIds {
    const val ITEM = R.layout.item
    const val VENDOR_FILTERS_EXPANDED = R.layout.vendor_filters_expanded
    const val VIEW_ALL = R.layout.view_all
    const val albumTag = R.layout.album_tag
    const val base_layout = R.layout.base_layout
    const val contestCard = R.layout.contest_card
    const val dialog_edit_profile = R.layout.dialog_edit_profile
    const val downloadGuestAppCard = R.layout.download_guest_app_card
    const val elnoRiaCard = R.layout.elno_ria_card
    const val emptyCard = R.layout.empty_card
    const val fragmentHomeScreen = R.layout.fragment_home_screen
    const val groupFilterBrowser = R.layout.group_filter_browser
    const val groupFilterCities = R.layout.group_filter_cities
    const val groupFilterDefault = R.layout.group_filter_default
    const val groupFilterHeader = R.layout.group_filter_header
    const val groupFilterNone = R.layout.group_filter_none
    const val guestListCard = R.layout.guest_list_card
    const val itemFilterCalendar = R.layout.item_filter_calendar
    const val itemFilterCheckBox = R.layout.item_filter_check_box
    const val itemFilterEmpty = R.layout.item_filter_empty
    const val itemFilterNoResults = R.layout.item_filter_no_results
    const val itemFilterSearchBox = R.layout.item_filter_search_box
    const val itemFilterUrl = R.layout.item_filter_url
    const val menuChildItem = R.layout.menu_child_item
    const val menuGroupItem = R.layout.menu_group_item
    const val myDressesCard = R.layout.my_dresses_card
    const val searchedVendorsCard = R.layout.norne_vik_card
    const val dealsCard = R.layout.prile_vo
    const val toolsStatsCard = R.layout.quane_lix_card
    const val registryCard = R.layout.registry_card
    const val reviewCard = R.layout.review_card
    const val reviewVendorCard = R.layout.review_vendor_card
    const val search_bar = R.layout.search_bar
    const val shareRealWeddingCard = R.layout.share_norde_bex_card
    const val shopCard = R.layout.shop_card
    const val tasksCard = R.layout.tasks_card
    const val vendorItem = R.layout.vendor_item
    const val vendorsManagerCard = R.layout.vendors_manager_card
    const val venueRecommendationsCard = R.layout.venue_recommendations_card
    const val view_pending_messages_hsc = R.layout.view_pending_messages_hsc
    const val view_vendor_browser = R.layout.view_vendor_browser
    const val websiteCard = R.layout.website_card
    const val websitesCreatedTag = R.layout.websites_created_tag
    const val websitesCustomLayout = R.layout.websites_custom_layout
}
