package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.bravatec.android.lib.design_system.views.gpedittext.GPEditText
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import net.wellavik.launcher.R
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorView

/**
 * View binding of res/layout/entity_edit_layout.xml.
 */
class EntityEditLayoutBinding private constructor(
    private val rootView: View,
    val appBar: AppBarLayout,
    val toolbar: MaterialToolbar,
    val nameField: GPEditText,
    val llRemoveAction: LinearLayout,
    val removeActionTitle: TextView,
    val removeActionMessage: TextView,
    val connectionError: ConnectionErrorView,
    val loadingView: ProgressBar,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): EntityEditLayoutBinding {
            val view = inflater.inflate(R.layout.entity_edit_layout, parent, false)
            if (attachToParent) parent?.addView(view)
            return EntityEditLayoutBinding(
                view,
                view.findViewById(R.id.entity_edit_app_bar),
                view.findViewById(R.id.entity_edit_toolbar),
                view.findViewById(R.id.entity_edit_name_field),
                view.findViewById(R.id.entity_edit_remove_action),
                view.findViewById(R.id.entity_edit_remove_action_title),
                view.findViewById(R.id.entity_edit_remove_action_message),
                view.findViewById(R.id.entity_edit_connection_error),
                view.findViewById(R.id.entity_edit_loading),
            )
        }
    }
}
