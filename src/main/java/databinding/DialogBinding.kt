package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.viewbinding.ViewBinding
import net.wellavik.launcher.R

/**
 * View binding of res/layout/dialog.xml.
 */
class DialogBinding private constructor(
    private val rootView: View,
    val composeView: ComposeView,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DialogBinding {
            val view = inflater.inflate(R.layout.dialog, parent, false)
            if (attachToParent) parent?.addView(view)
            return DialogBinding(view, view as ComposeView)
        }
    }
}
