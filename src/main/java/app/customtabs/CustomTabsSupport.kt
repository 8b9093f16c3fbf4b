package app.customtabs

/** Whether links can open in Chrome's Custom Tabs, as CustomTabsChecker finds it. */
sealed class CustomTabsSupport {
    object CustomTabs : CustomTabsSupport()
    object Unknown : CustomTabsSupport()
}
