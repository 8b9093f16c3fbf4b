package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewpager.widget.ViewPager
import net.wellavik.planner.multi.onboarding.presentation.views.HomeView
import net.wellavik.planner.multi.onboarding.presentation.views.LoginView
import net.wellavik.planner.multi.onboarding.presentation.views.RegisterStep1View
import net.wellavik.planner.multi.onboarding.presentation.views.RegisterStep2View
import net.wellavik.planner.multi.onboarding.presentation.views.ResetPasswordView
import net.wellavik.planner.multi.onboarding.presentation.views.signupsteps.SignupStepsHomeView
import net.wellavik.launcher.R

/**
 * View binding of res/layout/onboarding.xml.
 */
class OnboardingBinding private constructor(
    private val rootView: FrameLayout,
    val viewPager: ViewPager,
    val logo: ImageView,
    val skip: TextView,
    val home: HomeView,
    val signupStepsHome: SignupStepsHomeView,
    val login: LoginView,
    val resetPassword: ResetPasswordView,
    val registerStep1: RegisterStep1View,
    val registerStep2: RegisterStep2View,
    val ghostBack: ImageView,
    val loading: FrameLayout,
) : ViewBinding {

    override fun getRoot(): FrameLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): OnboardingBinding =
            bind(inflater.inflate(R.layout.onboarding, parent, false).also { if (attachToParent) parent!!.addView(it) })

        fun bind(view: View) = OnboardingBinding(
            view as FrameLayout,
            view.findViewById(R.id.onboarding_pager),
            view.findViewById(R.id.onboarding_logo),
            view.findViewById(R.id.onboarding_skip),
            view.findViewById(R.id.onboarding_home),
            view.findViewById(R.id.onboarding_signup_steps_home),
            view.findViewById(R.id.onboarding_login),
            view.findViewById(R.id.onboarding_reset_password),
            view.findViewById(R.id.onboarding_register_step1),
            view.findViewById(R.id.onboarding_register_step2),
            view.findViewById(R.id.onboarding_ghost_back),
            view.findViewById(R.id.onboarding_loading),
        )
    }
}
