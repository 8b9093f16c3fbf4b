package databinding

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.bravatec.android.lib.design_system.views.gpbutton.GPButton
import net.wellavik.launcher.R

/**
 * View binding of res/layout/skeleton_view.xml, the loading and error skeleton that the home cards
 * include (found by its tag "skeletonView").
 */
class SkeletonViewBinding private constructor(
    private val rootView: View,
    val messageText: TextView,
    val skeletonCard: ViewGroup,
    val loadingContainer: ViewGroup,
    val loading: View,
    val error: View,
    val errorAction: GPButton
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        fun bind(view: View) = SkeletonViewBinding(
            view,
            view.findViewById(R.id.skeleton_message_text),
            view.findViewById(R.id.skeleton_card),
            view.findViewById(R.id.skeleton_loading_container),
            view.findViewById(R.id.skeleton_loading),
            view.findViewById(R.id.skeleton_error),
            view.findViewById(R.id.skeleton_error_action)
        )
    }
}
