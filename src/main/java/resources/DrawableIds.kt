package resources

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through DrawableIds; each points at the app's own R.
 */
object DrawableIds {
    const val EXTRA_TAB_ICON = R.drawable.extra_tab_icon
    const val budget = R.drawable.budget
    const val checklist = R.drawable.checklist
    const val divider = R.drawable.divider
    const val dressList = R.drawable.dress_list
    const val firstTabIcon = R.drawable.first_tab_icon
    const val giftList = R.drawable.gift_list
    const val groupCollapsedBackground = R.drawable.group_collapsed_background
    const val groupExpandedBackground = R.drawable.group_expanded_background
    const val guests = R.drawable.guests
    const val ic_back = R.drawable.ic_back
    const val ic_close = R.drawable.ic_close
    const val ic_home = R.drawable.ic_home
    const val ic_menu = R.drawable.ic_menu
    const val ic_refresh = R.drawable.ic_refresh
    const val ic_share = R.drawable.ic_share
    const val ic_weddings_notification = R.drawable.ic_weddings_notification
    const val itemBackground = R.drawable.item_background
    const val lastItemBackground = R.drawable.last_item_background
    const val listDivider = R.drawable.list_divider
    const val notificationIcon = R.drawable.notification_icon
    const val paper = R.drawable.paper
    const val registry = R.drawable.registry
    const val savedUsers = R.drawable.saved_users
    const val shareIcon = R.drawable.share_icon
    const val tabIcon = R.drawable.tab_icon
    const val vendors = R.drawable.vendors
    const val website = R.drawable.website
    const val wedshoots = R.drawable.wedshoots
    const val wedshootsAlternative = R.drawable.wedshoots_alternative
}
