package popup

import android.content.Context
import androidx.appcompat.app.AlertDialog
import dialogconfig.DialogConfig

/** An information dialog; its listener hears when it is closed. */
class InfoDialog(private val context: Context, private val config: DialogConfig) {

    interface Listener {
        fun onClosed()
    }

    private var listener: Listener? = null

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    fun show() {
        AlertDialog.Builder(context)
            .setCancelable(config.cancelable)
            .setPositiveButton(android.R.string.ok) { _, _ -> listener?.onClosed() }
            .setOnCancelListener { listener?.onClosed() }
            .show()
    }
}
