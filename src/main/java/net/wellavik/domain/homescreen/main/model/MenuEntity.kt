/*
 * Holds a menu: an optional logout entry plus an optional list of sections.
 */
package net.wellavik.domain.homescreen.main.model

data class MenuEntity(
    val logoutButton: MenuItemEntity?,
    val items: List<MenuSectionEntity>?
)
