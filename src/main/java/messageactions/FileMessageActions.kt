package messageactions

import app.ui.chat.FileMessageView
import java.text.DateFormat
import java.util.Date

/** What a file message does beyond its view: how a screen reader reads it. */
interface FileMessageActions {

    /** Read as "file name, sender, time" (the user's own files without a sender). */
    fun FileMessageView.setupFileContentDescription(fileName: String, userSender: Boolean, senderName: String?, timestamp: Long) {
        val time = DateFormat.getTimeInstance(DateFormat.SHORT).format(Date(timestamp))
        binding.bubble.contentDescription = listOfNotNull(fileName, senderName.takeUnless { userSender }, time).joinToString(", ")
    }

    /** A message action on [source]; nothing in the tree raises one or says what it does. */
    fun onMessageAction(source: FileMessageView, type: String, online: Boolean, logoUrl: String?, timerVerification: Long) = Unit
}
