package net.wellavik.launcher.presentation.homescreen.model.alert

import net.wellavik.data.network.models.homescreen.AlertData

/**
 * Copies every field as it is.
 */
fun AlertData.getMap() = Alert(
    type = type,
    title = title,
    subtitle = subtitle,
    url = url,
    appearanceDelay = appearanceDelay,
    imageUrl = imageUrl
)
