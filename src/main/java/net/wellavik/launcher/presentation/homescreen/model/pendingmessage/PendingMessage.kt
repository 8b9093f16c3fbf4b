package net.wellavik.launcher.presentation.homescreen.model.pendingmessage

import net.wellavik.domain.homescreen.main.model.PendingMessageEntity

/**
 * The home screen's notice of messages waiting for an answer: its text and the link it opens.
 */
data class PendingMessage(
    val title: String,
    val link: String
)

fun PendingMessageEntity.getMap() = PendingMessage(
    title = title,
    link = link
)
