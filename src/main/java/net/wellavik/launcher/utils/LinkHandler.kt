package net.wellavik.launcher.utils

/** The link handler handed to the full main view model; it calls nothing on it. */
interface LinkHandler
