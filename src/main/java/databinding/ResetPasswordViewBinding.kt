package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.bravatec.android.lib.design_system.views.gpbutton.GPButton
import com.bravatec.android.lib.design_system.views.gpedittext.GPEditText
import net.wellavik.launcher.R

/**
 * View binding of res/layout/onboarding_reset_password_view.xml (a merge layout: its views go into the parent).
 */
class ResetPasswordViewBinding private constructor(
    private val rootView: ViewGroup,
    val back: ImageView,
    val contentStep1: LinearLayout,
    val subtitle: TextView,
    val resetEmail: GPEditText,
    val reset: GPButton,
    val cancel: TextView,
    val contentStep2: LinearLayout,
    val success: TextView,
    val confirmation: TextView,
) : ViewBinding {

    override fun getRoot(): ViewGroup = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): ResetPasswordViewBinding {
            inflater.inflate(R.layout.onboarding_reset_password_view, parent)
            return bind(parent)
        }

        fun bind(view: ViewGroup) = ResetPasswordViewBinding(
            view,
            view.findViewById(R.id.reset_back),
            view.findViewById(R.id.reset_content_step1),
            view.findViewById(R.id.reset_subtitle),
            view.findViewById(R.id.reset_email),
            view.findViewById(R.id.reset_submit),
            view.findViewById(R.id.reset_cancel),
            view.findViewById(R.id.reset_content_step2),
            view.findViewById(R.id.reset_success),
            view.findViewById(R.id.reset_confirmation),
        )
    }
}
