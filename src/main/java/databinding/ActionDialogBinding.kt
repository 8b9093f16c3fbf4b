package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import net.wellavik.launcher.R

/**
 * View binding of res/layout/action_dialog.xml.
 */
class ActionDialogBinding private constructor(
    private val rootView: View,
    val appBar: AppBarLayout,
    val toolbar: MaterialToolbar,
    val action: MaterialButton,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActionDialogBinding {
            val view = inflater.inflate(R.layout.action_dialog, parent, false)
            if (attachToParent) parent?.addView(view)
            return ActionDialogBinding(
                view,
                view.findViewById(R.id.action_dialog_app_bar),
                view.findViewById(R.id.action_dialog_toolbar),
                view.findViewById(R.id.action_dialog_action),
            )
        }
    }
}
