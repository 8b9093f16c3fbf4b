/*
 * Routes an incoming deep link to the main screen, forwarding its URL and referrer in a new intent
 * when a session is active. In both branches it then dismisses the presenter, stops the timer and
 * finishes.
 */
package net.wellavik.launcher.presentation.screens.deeplink

import android.content.Intent
import android.net.Uri
import app.launcher.MainEntryActivity

class DeepLinkActivity : MainEntryActivity() {
    override fun requestRefresh() {
        closeDialog()
        // Without a signed-in session the link data is not forwarded; home is opened instead.
        if (!mainEntryPresenter.isSessionActive()) {
            navigator.openMain()
        } else {
            val deepLinkIntent = Intent().apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                intent?.let { intent ->
                    intent.data?.let {
                        putExtra("URL", it.toString())
                    }
                    (intent.extras?.get(Intent.EXTRA_REFERRER) as? Uri)?.let {
                        putExtra(Intent.EXTRA_REFERRER, it)
                    }
                }
            }
            navigator.openMainWithIntent(deepLinkIntent)
        }
        mainEntryPresenter.dismiss()
        stopTimer()
        finish()
    }
}
