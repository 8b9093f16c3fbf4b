/*
 * Groups menu entries under a title; the title and the children list may both be null.
 */
package net.wellavik.data.network.models.homescreen

data class MenuSectionData(
    val title: String?, //menu title
    val children: List<MenuItemData>?
)
