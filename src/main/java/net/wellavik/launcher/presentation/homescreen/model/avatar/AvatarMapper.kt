package net.wellavik.launcher.presentation.homescreen.model.avatar

import net.wellavik.domain.homescreen.avatar.model.AvatarEntity

/**
 * Copies every field as it is, nulls included.
 */
fun AvatarEntity.getMap() = Avatar(
    name = name,
    initial = initial,
    userId = userId,
    colorHex = colorHex,
    urlPhoto = urlPhoto
)
