package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import com.bravatec.android.lib.design_system.views.gpbutton.GPButton
import com.bravatec.android.lib.design_system.views.gpedittext.GPEditText
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import net.wellavik.launcher.R

/**
 * View binding of res/layout/fragment_feedback.xml (the in-app feedback form).
 */
class FragmentFeedbackBinding private constructor(
    private val rootView: FrameLayout,
    val toastContainer: FrameLayout,
    val appBarLayout: AppBarLayout,
    val toolbar: MaterialToolbar,
    val feedbackInput: GPEditText,
    val sendButton: GPButton,
) : ViewBinding {

    override fun getRoot(): FrameLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentFeedbackBinding =
            bind(inflater.inflate(R.layout.fragment_feedback, parent, attachToParent).let {
                if (attachToParent) parent!!.getChildAt(parent.childCount - 1) else it
            })

        fun bind(view: View) = FragmentFeedbackBinding(
            view as FrameLayout,
            view,
            view.findViewById(R.id.app_bar_layout),
            view.findViewById(R.id.toolbar),
            view.findViewById(R.id.feedback_input),
            view.findViewById(R.id.send_button),
        )
    }
}
