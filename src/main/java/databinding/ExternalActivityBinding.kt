package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.viewbinding.ViewBinding
import com.bravatec.android.lib.webview.TkwwWebView
import com.google.android.material.appbar.MaterialToolbar
import net.wellavik.launcher.R

/**
 * View binding of res/layout/external_activity.xml.
 */
class ExternalActivityBinding private constructor(
    private val rootView: LinearLayout,
    val toolbar: MaterialToolbar,
    val progress: ProgressBar,
    val webView: TkwwWebView,
    val back: ImageButton,
    val forward: ImageButton,
    val refresh: ImageButton,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): ExternalActivityBinding = inflate(inflater, null, false)

        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ExternalActivityBinding {
            val view = inflater.inflate(R.layout.external_activity, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        fun bind(view: View) = ExternalActivityBinding(
            view as LinearLayout,
            view.findViewById(R.id.external_activity_toolbar),
            view.findViewById(R.id.external_activity_progress),
            view.findViewById(R.id.external_activity_web_view),
            view.findViewById(R.id.external_activity_back),
            view.findViewById(R.id.external_activity_forward),
            view.findViewById(R.id.external_activity_refresh),
        )
    }
}
