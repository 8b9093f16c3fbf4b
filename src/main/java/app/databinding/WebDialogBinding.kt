package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import com.bravatec.android.lib.webview.TkwwWebView
import net.wellavik.launcher.R

/**
 * View binding of res/layout/web_dialog.xml.
 */
class WebDialogBinding private constructor(
    private val rootView: FrameLayout,
    val webView: TkwwWebView,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): WebDialogBinding =
            bind(inflater.inflate(R.layout.web_dialog, parent, attachToParent).let {
                if (attachToParent) parent!!.getChildAt(parent.childCount - 1) else it
            })

        fun bind(view: View) = WebDialogBinding(view as FrameLayout, view.findViewById(R.id.web_dialog_web_view))
    }
}
