package app.launcher.action

/**
 * Where a URL handed to the main screen came from: a web page (the default), the more menu, the
 * launching intent or the planning tools sheet.
 */
enum class UrlSource {
    WEB,
    MORE_MENU,
    INTENT,
    PLANNING_TOOLS
}
