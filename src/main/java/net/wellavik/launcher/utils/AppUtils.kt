package net.wellavik.launcher.utils

/** The main screen's app helpers; nothing of it is called yet. */
class AppUtils
