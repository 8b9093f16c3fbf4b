package notifications

/** The notifications manager handed to the full main view model; it calls nothing on it. */
interface NotificationsManager
