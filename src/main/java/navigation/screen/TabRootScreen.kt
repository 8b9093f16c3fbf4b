package navigation.screen

/**
 * Marks a screen that starts a tab's own stack: the tab navigation keeps at most one run of
 * screens from it up to the next NavigationTarget.
 */
interface TabRootScreen
