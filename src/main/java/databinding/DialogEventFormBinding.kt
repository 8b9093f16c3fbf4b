package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.bravatec.android.lib.design_system.views.gpedittext.GPEditText
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import net.wellavik.launcher.R
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorView

/** View binding of res/layout/dialog_event_form.xml: the event form (app.eventform.EventFormDialogFragment). */
class DialogEventFormBinding private constructor(
    private val rootView: View,
    val appBarLayout: AppBarLayout,
    val toolbar: MaterialToolbar,
    val llContent: LinearLayout,
    val etTitle: GPEditText,
    val rvSettings: RecyclerView,
    val connectionErrorView: ConnectionErrorView,
    val loadingView: ProgressBar,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DialogEventFormBinding {
            val view = inflater.inflate(R.layout.dialog_event_form, parent, false)
            if (attachToParent) parent?.addView(view)
            return DialogEventFormBinding(
                view, view.findViewById(R.id.event_form_app_bar), view.findViewById(R.id.event_form_toolbar),
                view.findViewById(R.id.event_form_content), view.findViewById(R.id.event_form_title),
                view.findViewById(R.id.event_form_settings), view.findViewById(R.id.event_form_connection_error),
                view.findViewById(R.id.event_form_loading),
            )
        }
    }
}
