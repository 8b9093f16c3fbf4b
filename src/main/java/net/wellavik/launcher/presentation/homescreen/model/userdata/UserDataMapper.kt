/*
 * Maps a domain UserDataEntity to the presentation UserData, passing the scalar fields through
 * unchanged.
 */
package net.wellavik.launcher.presentation.homescreen.model.userdata

import net.wellavik.domain.homescreen.main.model.UserDataEntity
import net.wellavik.launcher.presentation.homescreen.model.avatar.getMap
import net.wellavik.launcher.presentation.homescreen.model.menu.getToMenuGroup

/**
 * Avatar and menu go through their own mappers; a null one stays null, and an empty menu gives an
 * empty list.
 */
fun UserDataEntity.getToUserData() =
    UserData(
        isLogged = isLogged,
        numMessages = numMessages,
        urlMessages = urlMessages,
        avatar = avatar?.getMap(),
        role = role,
        profileUrl = profileUrl,
        name = name,
        menu = menu?.map { it.getToMenuGroup() }
    )
