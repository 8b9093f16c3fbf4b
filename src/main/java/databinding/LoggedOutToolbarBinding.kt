package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import net.wellavik.launcher.R

/**
 * View binding of res/layout/logged_out_toolbar.xml (the home toolbar before signing in).
 */
class LoggedOutToolbarBinding private constructor(
    private val rootView: View,
    val login: View,
    val signUp: View,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): LoggedOutToolbarBinding =
            bind(inflater.inflate(R.layout.logged_out_toolbar, parent, attachToParent).let {
                if (attachToParent) parent!!.getChildAt(parent.childCount - 1) else it
            })

        fun bind(view: View) = LoggedOutToolbarBinding(
            view,
            view.findViewById(R.id.logged_out_toolbar_login),
            view.findViewById(R.id.logged_out_toolbar_sign_up),
        )
    }
}
