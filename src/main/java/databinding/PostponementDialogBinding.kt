package databinding

import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import net.wellavik.launcher.R
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorView

/** View binding of res/layout/obvabex_dialog.xml (the postponed-tasks dialog). */
class PostponementDialogBinding private constructor(
    private val rootView: FrameLayout,
    val ivClose: ImageView,
    val tvTitle: TextView,
    val tvDescription: TextView,
    val tasksContainer: LinearLayout,
    val btAction: Button,
    val connectionError: ConnectionErrorView,
    val loading: ProgressBar,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        fun bind(view: View) = PostponementDialogBinding(
            view as FrameLayout,
            view.findViewById(R.id.postponement_close),
            view.findViewById(R.id.postponement_title),
            view.findViewById(R.id.postponement_description),
            view.findViewById(R.id.postponement_tasks),
            view.findViewById(R.id.postponement_action),
            view.findViewById(R.id.postponement_connection_error),
            view.findViewById(R.id.postponement_loading),
        )
    }
}
