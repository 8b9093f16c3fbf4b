package onboardingbindings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import net.wellavik.launcher.R

/**
 * View binding of res/layout/onboarding_signup_steps_option.xml (a merge layout: its views go into the parent).
 */
class SignUpStepsMainOptionBinding private constructor(
    private val rootView: ViewGroup,
    val icon: ImageView,
    val title: TextView,
    val message: TextView,
) : ViewBinding {

    override fun getRoot(): ViewGroup = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): SignUpStepsMainOptionBinding {
            inflater.inflate(R.layout.onboarding_signup_steps_option, parent)
            return bind(parent)
        }

        fun bind(view: ViewGroup) = SignUpStepsMainOptionBinding(
            view,
            view.findViewById(R.id.signup_option_icon),
            view.findViewById(R.id.signup_option_title),
            view.findViewById(R.id.signup_option_message),
        )
    }
}
