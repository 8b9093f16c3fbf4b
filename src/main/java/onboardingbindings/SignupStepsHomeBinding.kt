package onboardingbindings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import net.wellavik.planner.multi.onboarding.presentation.views.signupsteps.SignUpStepsMainOptionView
import net.wellavik.launcher.R

/**
 * View binding of res/layout/onboarding_signup_steps_home.xml (a merge layout: its views go into the parent).
 */
class SignupStepsHomeBinding private constructor(
    private val rootView: ViewGroup,
    val gettingMarried: SignUpStepsMainOptionView,
    val guest: SignUpStepsMainOptionView,
    val signUpStepsHomeLogin: TextView,
) : ViewBinding {

    override fun getRoot(): ViewGroup = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): SignupStepsHomeBinding {
            inflater.inflate(R.layout.onboarding_signup_steps_home, parent)
            return bind(parent)
        }

        fun bind(view: ViewGroup) = SignupStepsHomeBinding(
            view,
            view.findViewById(R.id.signup_steps_getting_married),
            view.findViewById(R.id.signup_steps_guest),
            view.findViewById(R.id.signup_steps_home_login),
        )
    }
}
