package app.styleable

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through IconRes; each points at the app's own R.
 */
object IconRes {
    const val archive = R.drawable.archive
    const val back = R.drawable.back
    const val delete = R.drawable.delete
    const val editSmall = R.drawable.edit_small
    const val emptyInbox = R.drawable.empty_inbox
    const val markRead = R.drawable.mark_read
    const val markUnread = R.drawable.mark_unread
    const val move = R.drawable.move
    const val snackbarCheck = R.drawable.snackbar_check
}
