package net.wellavik.launcher.utils

/** The channel and request code of the notifications the main screen posts itself. */
fun notificationChannelId(): String = "local_notifications"

fun notificationChannelName(): String = "Notifications"

fun notificationRequestCode(): Int = UsersChannelUtils.randomCode()
