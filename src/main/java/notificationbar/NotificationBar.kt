package notificationbar

/** The bar of a notification shown at the bottom of the main screen. */
interface NotificationBar {
    fun isShowing(): Boolean
}

/** Shows the main screen's notification bars. */
class NotificationBarController
