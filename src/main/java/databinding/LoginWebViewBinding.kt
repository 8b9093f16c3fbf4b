package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import androidx.viewbinding.ViewBinding
import com.bravatec.android.lib.webview.TkwwWebView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import net.wellavik.launcher.R
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorView

/** View binding of the web login dialog (res/layout/login_web_view.xml). */
class LoginWebViewBinding private constructor(
    private val root: View,
    val appBarLayout: AppBarLayout,
    val toolbar: MaterialToolbar,
    val webView: TkwwWebView,
    val connectionError: ConnectionErrorView,
    val loadingView: ProgressBar
) : ViewBinding {
    override fun getRoot(): View = root

    companion object {
        fun inflate(inflater: LayoutInflater): LoginWebViewBinding {
            val root = inflater.inflate(R.layout.login_web_view, null, false)
            return LoginWebViewBinding(
                root,
                root.findViewById(R.id.login_web_view_app_bar),
                root.findViewById(R.id.login_web_view_toolbar),
                root.findViewById(R.id.login_web_view_web_view),
                root.findViewById(R.id.login_web_view_connection_error),
                root.findViewById(R.id.login_web_view_loading)
            )
        }
    }
}
