package notificationsstate

import com.bravatec.android.lib.base.classes.ErrorResponse

/** What the notification settings view model posts as content. */
sealed class NotificationState {
    /** The settings are loaded: the screen shows them. */
    open class Content : NotificationState()
    object ContentNotificationState : Content()

    /** An update was saved; the switches already show it. */
    object UpdatedNotificationState : NotificationState()
}

/** Failures of the notification settings: the screen shows a toast for each. */
sealed class NotificationsError : ErrorResponse() {
    open class Generic : NotificationsError()
    object LoadError : Generic()
    object UpdateError : Generic()
}
