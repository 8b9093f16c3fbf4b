/*
 * Describes one menu entry; submenu reuses this type, so entries can nest to any depth.
 */
package net.wellavik.domain.homescreen.main.model

import com.google.gson.JsonElement

data class MenuItemEntity(
    val title: String,
    val icon: String,
    val url: String,
    val type: String?,
    val badge: Int,
    val submenu: List<MenuItemEntity>?,
    val trackingParams: JsonElement?
)
