package app.resources

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through DrawableIds; each points at the app's own R.
 */
object DrawableIds {
    const val notificationIcon = R.drawable.notification_icon
}
