package sharedialog

import android.app.Activity
import android.content.Intent
import sharing.LinkShareContent

/** Shares a link through the system's share sheet. */
class LinkShareDialog(private val activity: Activity) {
    fun show(content: LinkShareContent) {
        val send = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_SUBJECT, content.text)
            .putExtra(Intent.EXTRA_TEXT, content.url?.toString())
        activity.startActivity(Intent.createChooser(send, content.text))
    }
}
