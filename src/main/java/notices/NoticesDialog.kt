package notices

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import whatsnew.WhatsNewLayer

/**
 * The home's website layer (what is new about the wedding website): its title, description and
 * items, and its button; closing it is reported to the caller. No file of the tree holds it:
 * written from its callers, the home screens (V1 names it WeddingWebsiteLayerDialog).
 */
class NoticesDialog : DialogFragment() {

    private var layer: WhatsNewLayer? = null
    private var onClose: ((Boolean) -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val items = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            layer?.description?.let { addView(TextView(context).apply { text = it }) }
            layer?.carousel?.items.orEmpty().forEach { item -> addView(TextView(context).apply { text = item.title }) }
        }
        return AlertDialog.Builder(context)
            .setTitle(layer?.title)
            .setView(items)
            .setPositiveButton(layer?.button?.title) { _, _ -> dismiss() }
            .create()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onClose?.invoke(true)
    }

    companion object {
        fun newInstance(layer: WhatsNewLayer?, onClose: (Boolean) -> Unit) = NoticesDialog().apply {
            this.layer = layer
            this.onClose = onClose
        }
    }
}
