package pendingnavigation

/** A navigation kept for later; the full main view model only stores the one it is given. */
interface PendingNavigation
