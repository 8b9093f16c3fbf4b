/*
 * Holds the home screen's view of the signed-in user; every field is nullable, so an absent value
 * stays null instead of taking a default.
 */
package net.wellavik.launcher.presentation.homescreen.model.userdata

import net.wellavik.launcher.presentation.homescreen.model.avatar.Avatar
import net.wellavik.launcher.presentation.homescreen.model.menu.MenuGroup

data class UserData(
    val isLogged: Boolean?,
    val numMessages: Int?,
    val urlMessages: String?,
    val avatar: Avatar?,
    val role: String?,
    val profileUrl: String?,
    val name: String?,
    val menu: List<MenuGroup>?
)
