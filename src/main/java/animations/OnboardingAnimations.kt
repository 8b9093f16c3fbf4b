package animations

import android.view.View
import app.auth3.OnboardingScreen
import databinding.OnboardingBinding
import java.util.Stack

/**
 * The onboarding screen's background for each form: the intro pages and the home buttons show on
 * the home screen only, and the logo stays up until register step 2. The forms slide themselves.
 */
interface OnboardingAnimations {

    val viewBinding: OnboardingBinding

    fun animateToHome(binding: OnboardingBinding) = binding.background(home = true, logo = true)

    fun animateToLogin(binding: OnboardingBinding) = binding.background(home = false, logo = true)

    fun animateToRegisterStep1(binding: OnboardingBinding) = binding.background(home = false, logo = true)

    fun animateToRegisterStep2(binding: OnboardingBinding) = binding.background(home = false, logo = false)

    fun animateToResetPassword(binding: OnboardingBinding) = binding.background(home = false, logo = true)

    fun animateToResetPasswordSuccess(binding: OnboardingBinding) = binding.background(home = false, logo = true)

    /** Stops the background fades where they are (the screen is leaving the foreground). */
    fun pauseAnimations() {
        with(viewBinding) { listOf(viewPager, home, signupStepsHome, logo).forEach { it.animate().cancel() } }
    }

    /** Puts the background of the form on top of [viewStack] back at once. */
    fun restoreViews(binding: OnboardingBinding, viewStack: Stack<OnboardingScreen>) {
        val top = viewStack.takeIf { it.isNotEmpty() }?.peek()
        binding.background(
            home = top == null,
            logo = top != OnboardingScreen.REGISTER_VIEW_STEP_2,
            duration = 0L,
        )
    }

    private fun OnboardingBinding.background(home: Boolean, logo: Boolean, duration: Long = 300L) {
        val homeAlpha = if (home) 1f else 0f
        listOf(viewPager, this.home, signupStepsHome).forEach { it.fade(homeAlpha, duration) }
        this.logo.visibility = if (logo) View.VISIBLE else View.GONE
    }

    private fun View.fade(alpha: Float, duration: Long) {
        animate().cancel()
        if (duration == 0L) this.alpha = alpha else animate().alpha(alpha).setDuration(duration).start()
    }
}
