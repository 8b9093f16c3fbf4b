/*
 * User login flag, message count and URL, avatar, rol, profile URL, name and optional menu.
 */
package net.wellavik.data.network.models.homescreen

data class UserDataData(
    val isLogged: Boolean,
    val numMessages: Int,
    val urlMessages: String,
    val avatar: AvatarData?,
    val rol: String,
    val profileUrl: String,
    val name: String,
    val menu: List<MenuItemData>?
)
