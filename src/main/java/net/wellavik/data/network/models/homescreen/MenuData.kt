/*
 * Menu model holding an optional logout button and optional sections.
 */
package net.wellavik.data.network.models.homescreen

data class MenuData(
    val logoutButton: MenuItemData?,
    val items: List<MenuSectionData>?
)
