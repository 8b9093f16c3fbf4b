/*
 * Renders the onboarding home screen, with social and email sign-in buttons and a login prompt
 * whose link text is bold in the brand colour. Callers assign the click callbacks from outside.
 * Assigning one of the three sign-in callbacks rewires its button, while the login callback is
 * read at click time. setLoading marks at most one provider button as loading.
 */
package net.wellavik.planner.multi.onboarding.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.FrameLayout
import resources.Colors
import resources.Fonts
import resources.Strings
import app.auth3.SocialProvider
import databinding.HomeViewBinding
import com.bravatec.android.lib.accessibility.extensions.changeAccessibilityInfo
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.styleWithBold
import com.bravatec.android.lib.android.extensions.visibleOrGone

class HomeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflates straight into this view, so the child buttons exist before any property setter
     * runs.
     */
    private val binding = HomeViewBinding.inflate(LayoutInflater.from(context), this)
    var onFacebookClick: (() -> Unit)? = null
        set(value) {
            // The listener captures the new value, so setting null leaves a listener that does
            // nothing.
            binding.homeFacebookSignin.setSafeOnClickListener { value?.invoke() }
            field = value
        }
    var onGoogleClick: (() -> Unit)? = null
        set(value) {
            binding.homeGoogleSignin.setSafeOnClickListener { value?.invoke() }
            field = value
        }
    var onEmailClick: (() -> Unit)? = null
        set(value) {
            binding.homeEmailSignin.setSafeOnClickListener { value?.invoke() }
            field = value
        }
    /**
     * Has no setter. The listener set in init reads this field on each click, so it can be
     * replaced at any time.
     */
    var onLoginClick: (() -> Unit)? = null
    var facebookLoginEnabled: Boolean = true
        set(value) {
            binding.homeFacebookSignin.visibleOrGone(value)
            field = value
        }

    init {
        val loginLink = context.getString(Strings.loginLink)
        val loginPrompt = context.getString(Strings.loginPrompt, loginLink)
        with(binding.homeLoginText) {
            styleWithBold(
                loginPrompt,
                loginLink,
                Colors.brandPrimary,
                Fonts.bold
            )
            setOnClickListener {
                onLoginClick?.invoke()
            }
            changeAccessibilityInfo(className = Button::class.java.simpleName)
        }
    }

    fun setLoading(authType: SocialProvider?) {
        binding.homeFacebookSignin.isLoading = authType is SocialProvider.FacebookProvider
        // Only the default Google variant shows loading, and passing null clears both buttons.
        binding.homeGoogleSignin.isLoading = authType is SocialProvider.GoogleProvider.GoogleDefault
    }
}
