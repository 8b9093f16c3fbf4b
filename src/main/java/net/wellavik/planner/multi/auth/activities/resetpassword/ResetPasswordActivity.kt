/*
 * Shows an email form for requesting a password reset. On success it returns the email to the
 * caller and animates to a confirmation view. Submitting sends the lowercased email to the view
 * model, whose observed states drive the screen: errors and results clear the loading flag, and
 * other states set it. That loading flag also gates back and up navigation, so the user cannot
 * leave mid-request. The locale is applied before the base context is attached, and a screen view
 * is reported to analytics on creation.
 */
package net.wellavik.planner.multi.auth.activities.resetpassword

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import app.domain.DomainConfig
import app.ui.binding.FormScreenBinding
import domain.ResetPasswordError
import presentation.ResetPasswordRepository
import presentation.ResetPasswordViewModel
import com.bravatec.android.lib.android.classes.AlertDialogButton
import com.bravatec.android.lib.android.extensions.buildAlertDialog
import com.bravatec.android.lib.android.extensions.hideKeyboard
import com.bravatec.android.lib.android.extensions.invisible
import com.bravatec.android.lib.android.extensions.setLocale
import com.bravatec.android.lib.android.extensions.showKeyboard
import com.bravatec.android.lib.android.extensions.visible
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import tracking.AnalyticsDefaults
import net.wellavik.core.core_domain_tracking.domain.entities.events.NativeDataTracking
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import resources.Strings

class ResetPasswordActivity : AppCompatActivity() {

    lateinit var viewBinding: FormScreenBinding

    private val configRepository: DomainConfig by inject()
    private val analyticsUtils: AnalyticsUtils by inject()
    val viewModel: ResetPasswordRepository by viewModel<ResetPasswordViewModel>()

    /**
     * Enabled from the start, so back presses pass through handleBackPress, which decides whether
     * to leave.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            handleBackPress()
        }
    }

    /**
     * Language and country come from string resources and are applied to the incoming context
     * before it is passed to super.
     */
    override fun attachBaseContext(base: Context) {
        val language = base.getString(Strings.localeLanguage)
        val country = base.getString(Strings.localeCountry)
        base.setLocale(language, country)
        super.attachBaseContext(base)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        onBackPressedDispatcher.addCallback(this, backPressedCallback)

        viewBinding = FormScreenBinding.inflate(layoutInflater).also {
            setContentView(it.root)
            setupViews(it)
        }

        observeViewState()
        trackScreenView()
    }

    private fun handleBackPress() {
        // Back navigation is ignored while the request is in progress
        if (!viewBinding.submitButton.isLoading) {
            // The callback is switched off so the dispatcher passes this press on instead of
            // looping back here. It is switched on again for later presses.
            backPressedCallback.isEnabled = false
            onBackPressedDispatcher.onBackPressed()
            backPressedCallback.isEnabled = true
        }
    }

    private fun setupViews(binding: FormScreenBinding) {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        binding.submitButton.setSafeOnClickListener { onSubmitClick(binding) }
        binding.secondaryButton.setSafeOnClickListener { onCancelClick() }
        // The keyboard's done action reuses the submit button's click path rather than calling
        // submit directly.
        binding.emailField.onDoneActionClick = { onDoneAction(binding) }

        showKeyboard(binding.emailField.viewBinding.input)
    }

    private fun observeViewState() {
        viewModel.viewState().observe(this) { handleViewState(it) }
    }

    private fun onSubmitClick(binding: FormScreenBinding) {
        // Text is lowercased, and null text is sent as an empty string rather than skipped.
        viewModel.submitEmail(email = binding.emailField.text?.lowercase().orEmpty())
    }

    private fun onCancelClick() {
        finish()
    }

    private fun onDoneAction(binding: FormScreenBinding) {
        binding.submitButton.performClick()
    }

    /**
     * Error and Content states end loading. Every other state, not only an explicit loading one,
     * turns the button's loading on.
     */
    private fun handleViewState(state: ViewState) {
        when (state) {
            is ViewState.Error -> showError(state.error)
            is ViewState.Content<*> -> (state.value as? ResetPasswordResult)?.let {
                finishWithResult(it)
            }

            else -> setLoading(true)
        }
    }

    private fun showError(error: Throwable?) {
        setLoading(false)

        // Only InvalidEmail is shown inline on the field. Any other error, including null, gets a
        // generic dialog.
        when (error) {
            is ResetPasswordError.InvalidEmail -> {
                viewBinding.emailField.error = getString(Strings.invalidEmail)
            }

            else -> {
                buildAlertDialog(
                    message = Strings.genericError,
                    positiveButton = AlertDialogButton(Strings.accept)
                ).show()
            }
        }
    }

    private fun finishWithResult(result: ResetPasswordResult) {
        setLoading(false)

        // Only Success sets RESULT_OK with the email extra. The success animation below runs for
        // any result.
        when (result) {
            is ResetPasswordResult.Success -> {
                setResult(
                    RESULT_OK,
                    Intent().putExtra(
                        "email",
                        result.email
                    )
                )
            }
        }

        showSuccessState()
    }

    private fun setLoading(loading: Boolean) {
        viewBinding.submitButton.isLoading = loading
    }

    private fun showSuccessState() {
        val binding = viewBinding

        hideKeyboard(binding.emailField)

        // The fade-outs start at 75, 150 and 225 ms and each lasts 300 ms, so the subtitle
        // finishes at 525 ms, the moment the icon starts fading in. The fade-ins follow at 525,
        // 600 and 675 ms, with the last ending at 975 ms.
        val crossfade =
            binding.submitButton.animateAlpha(toAlpha = 0f, startDelay = 75)
        val crossfade2 =
            binding.emailField.animateAlpha(toAlpha = 0f, startDelay = 150)
        val crossfade3 = binding.subtitleText.animateAlpha(toAlpha = 0f, startDelay = 225)
        // When the last fade-out ends, the first group is hidden and the secondary button is made
        // visible so crossfade6 can fade it in.
        crossfade3.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                binding.firstGroup.invisible()
                binding.secondaryButton.visible()
            }
        })

        val crossfade4 = binding.iconImage.animateAlpha(toAlpha = 1f, startDelay = 525)
        crossfade4.addListener(object : AnimatorListenerAdapter() {
            // The second group becomes visible as the icon fade-in starts, so its views appear
            // while their alphas rise.
            override fun onAnimationStart(animation: Animator) {
                binding.secondGroup.visible()
            }
        })

        val crossfade5 = binding.titleText.animateAlpha(toAlpha = 1f, startDelay = 600)
        val crossfade6 = binding.secondaryButton.animateAlpha(toAlpha = 1f, startDelay = 675)

        // All six animators start together; the staggering comes only from their start delays.
        val animatorSet = AnimatorSet()
        animatorSet.play(crossfade)
            .with(crossfade2)
            .with(crossfade3)
            .with(crossfade4)
            .with(crossfade5)
            .with(crossfade6)
        animatorSet.start()
    }

    /**
     * Animates from the view's current alpha to toAlpha over 300 ms after the given delay.
     */
    private fun View.animateAlpha(toAlpha: Float, startDelay: Long): ValueAnimator {
        return ObjectAnimator.ofFloat(this, View.ALPHA, toAlpha).setDuration(300L)
            .apply { this.startDelay = startDelay }
    }


    /**
     * Custom dimensions come from the launching intent's extras. If they are missing or not a Map,
     * the cast yields null.
     */
    private fun trackScreenView() {
        analyticsUtils.trackInWebView(
            NativeDataTracking(
                title = "Reset password",
                url = configRepository.webBaseUrl + "/users-recover-password.php",
                path = "/users-recover-password.php",
                reduced = "/mobile_app/users-recover-password.php",
                customDimensions = intent.extras?.getSerializable(
                    "authCustomDimensions"
                ) as? Map<String, String>,
                contentGroups = AnalyticsDefaults.defaultDimensions()
            ).javascript
        )
    }

    /**
     * The toolbar's up arrow goes through the same loading check as the back button.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                handleBackPress()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }
}
