package app.launcher.action

/**
 * The consent screen that the main screen is asked to show: the banner (shown only when the
 * consent manager says so) or the preference centre.
 */
enum class ScreenModel {
    BANNER,
    PREFERENCE_CENTER
}
