/*
 * Holds one menu section: an optional title and an optional list of menu items.
 */
package net.wellavik.domain.homescreen.main.model

data class MenuSectionEntity(
    val title: String?,
    val children: List<MenuItemEntity>?
)
