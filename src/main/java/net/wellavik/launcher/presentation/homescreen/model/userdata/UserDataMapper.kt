package net.wellavik.launcher.presentation.homescreen.model.userdata

import net.wellavik.domain.homescreen.main.model.UserDataEntity
import net.wellavik.launcher.presentation.homescreen.model.avatar.getMap
import net.wellavik.launcher.presentation.homescreen.model.menu.getToMenuGroup

/**
 * A null avatar or menu stays null rather than defaulting; an empty menu maps to an empty list.
 */
fun UserDataEntity.getToUserData() =
    UserData(
        isLogged = isLogged(),
        numMessages = getNumMessages(),
        urlMessages = getUrlMessages(),
        avatar = getAvatar()?.getMap(),
        role = getRole(),
        profileUrl = getProfileUrl(),
        name = getName(),
        menu = getMenu()?.map { it.getToMenuGroup() }
    )
