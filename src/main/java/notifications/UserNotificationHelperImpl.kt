package notifications

import android.content.Context
import app.base.NativeChatView
import me.leolin.shortcutbadger.ShortcutBadger

/**
 * The user's unread chat messages: when the main screen pauses, the app icon's badge shows their
 * count (none clears it), as a push's badge does (`MyFirebaseMessagingService.updateBadge`).
 */
class UserNotificationHelperImpl(
    private val context: Context,
    private val nativeChatManager: NativeChatView,
) : UserNotificationHelper {
    override fun onPause() {
        val count = nativeChatManager.getUnreadCount()
        if (count > 0) ShortcutBadger.applyCount(context, count) else ShortcutBadger.removeCount(context)
    }
}
