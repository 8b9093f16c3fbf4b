package notifications

/** The user's in-app notifications, told when the main screen pauses. */
interface UserNotificationHelper {
    fun onPause()
}
