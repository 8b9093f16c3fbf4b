package resources

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through LayoutIds; each points at the app's own R.
 */
object LayoutIds {
    const val J = R.layout.j
    const val activityUpgradeLayer = R.layout.activity_upgrade_layer
    const val favouriteItem = R.layout.favourite_item
    const val filterGroup = R.layout.filter_group
    const val filterItem = R.layout.filter_item
    const val messageGroupItem = R.layout.message_group_item
    const val messagesEmptyState = R.layout.messages_empty_state
    const val suggestItem = R.layout.suggest_item
    const val vendor = R.layout.vendor
    const val x = R.layout.x
    const val y = R.layout.y
}
