package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import com.bravatec.android.lib.webview.TkwwWebView
import net.wellavik.launcher.R

/**
 * View binding of res/layout/web_view.xml (the embedded video page, app.media2.WebViewFragment).
 */
class WebViewBinding private constructor(
    private val rootView: FrameLayout,
    val webView: TkwwWebView,
) : ViewBinding {

    override fun getRoot(): FrameLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): WebViewBinding =
            bind(inflater.inflate(R.layout.web_view, parent, attachToParent).let {
                if (attachToParent) parent!!.getChildAt(parent.childCount - 1) else it
            })

        fun bind(view: View) = WebViewBinding(view as FrameLayout, view.findViewById(R.id.web_view))
    }
}
