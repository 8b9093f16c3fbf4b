/*
 * Bundles menu entries with a concierge flag and an optional concierge script and avatar.
 */
package menu

class MenuConfig(
    val items: List<MenuEntry>,
    val hasConcierge: Boolean,
    val conciergeJavascript: String? = null,
    val conciergeAvatar: String? = null,

    )
