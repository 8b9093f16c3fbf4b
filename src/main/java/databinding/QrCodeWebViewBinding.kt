package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.viewbinding.ViewBinding
import com.google.android.material.appbar.MaterialToolbar
import net.wellavik.launcher.R

/**
 * View binding of res/layout/qr_code_web_view.xml (the payment SDK's QR code page).
 */
class QrCodeWebViewBinding private constructor(
    private val rootView: LinearLayout,
    val toolbar: MaterialToolbar,
    val progressBar: ProgressBar,
    val webviewWebView: WebView,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): QrCodeWebViewBinding =
            bind(inflater.inflate(R.layout.qr_code_web_view, parent, attachToParent).let {
                if (attachToParent) parent!!.getChildAt(parent.childCount - 1) else it
            })

        fun bind(view: View) = QrCodeWebViewBinding(
            view as LinearLayout,
            view.findViewById(R.id.qr_code_toolbar),
            view.findViewById(R.id.qr_code_progress),
            view.findViewById(R.id.qr_code_web_view),
        )
    }
}
