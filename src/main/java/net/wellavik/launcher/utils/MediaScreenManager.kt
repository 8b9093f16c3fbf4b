package net.wellavik.launcher.utils

/** A screen that picks media: it is told when the media permission is granted. */
interface MediaScreenManager
