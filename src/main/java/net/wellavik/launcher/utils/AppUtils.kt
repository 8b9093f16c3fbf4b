package net.wellavik.launcher.utils

/** The main screen's app helpers; nothing calls it. */
class AppUtils
