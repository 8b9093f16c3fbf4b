package signupsteps

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import app.auth3.SocialProvider
import app.onboarding.home.HomeViewModel
import app.onboarding.viewmodel.OnBoardingViewModelImpl
import app.onboarding.viewmodel.RegistrationView
import app.signup.DatePickerFragment
import app.signup.SignupFragment
import app.signup.SignupFragment2
import app.signup.SignupFragment3
import com.bravatec.android.lib.android.classes.AlertDialogButton
import com.bravatec.android.lib.android.classes.customerUserId
import com.bravatec.android.lib.android.extensions.buildAlertDialog
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.base.extensions.toString
import com.bravatec.android.lib.oauth.managers.facebook.FacebookManager
import com.bravatec.android.lib.oauth.managers.google.GoogleManager
import net.wellavik.core.core_domain_auth.usecases.registeruser.RegisterUserInput
import net.wellavik.core.core_domain_user.domain.entities.userprofile.UserRoleType
import net.wellavik.launcher.R
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.AuthState
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.CookieStore
import net.wellavik.planner.multi.onboarding.presentation.views.signupsteps.SignupStepsHomeView
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

/**
 * The onboarding's sign-up steps, opened from the onboarding home or its login form at the
 * [InitialScreen] the user chose: the role choice, or the pages of one role (a couple's wedding
 * details, wedding date and account pages; a guest's full form). The pages write into one shared
 * form; once the last one goes on, the dialog registers the user from it. "Log in" closes it and
 * hands over to the login form.
 */
class SignupStepsDialog : DialogFragment() {

    enum class InitialScreen { ROLE_SELECTOR, GETTING_MARRIED, GUEST }

    var initialScreen: InitialScreen = InitialScreen.ROLE_SELECTOR
        private set
    private var onDismissed: (() -> Unit)? = null
    private var onLoginClicked: (() -> Unit)? = null
    private val signupForm = HomeViewModel()
    private var steps: List<() -> Fragment> = emptyList()
    private var step = 0

    private val homeModel: CookieStore by inject()
    private val onboardingDestination: Class<out Activity> by inject(named("onboardingDestinationActivity"))
    private val facebookManager: FacebookManager by inject { parametersOf(requireActivity()) }
    private val googleManager: GoogleManager by inject { parametersOf(requireActivity()) }
    private val viewModel: RegistrationView by viewModel<OnBoardingViewModelImpl> {
        parametersOf(facebookManager, googleManager)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.FullScreenDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.signup_steps_dialog, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<SignupStepsHomeView>(R.id.signup_steps_roles).apply {
            visibility = if (initialScreen == InitialScreen.ROLE_SELECTOR) View.VISIBLE else View.GONE
            onGettingMarriedClicked = { showSteps(InitialScreen.GETTING_MARRIED) }
            onImGuestClicked = { showSteps(InitialScreen.GUEST) }
            onLoginClicked = { showLogin() }
        }
        viewModel.viewState.observe(viewLifecycleOwner) { onViewStateChanged(it) }
        if (initialScreen != InitialScreen.ROLE_SELECTOR) showSteps(initialScreen)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissed?.invoke()
    }

    private fun showSteps(screen: InitialScreen) {
        initialScreen = screen
        requireView().findViewById<View>(R.id.signup_steps_roles).visibility = View.GONE
        val next = getString(R.string.onboarding_next)
        steps = if (screen == InitialScreen.GUEST) {
            listOf { SignupFragment3.create(signupForm, ::nextStep, ::showLogin) }
        } else {
            listOf(
                { SignupFragment.newInstance(next, 1, signupForm, ::nextStep) },
                { DatePickerFragment.newInstance(next, signupForm, ::nextStep) },
                { SignupFragment2.newInstance(getString(R.string.onboarding_register), signupForm, ::nextStep, ::showLogin) },
            )
        }
        step = -1
        nextStep()
    }

    /** Shows the next page; after the last one, registers the user with what the pages took. */
    private fun nextStep() {
        step = minOf(step + 1, steps.size)
        val page = steps.getOrNull(step) ?: return registerUser()
        childFragmentManager.beginTransaction().replace(R.id.signup_steps_pages, page()).commit()
    }

    private fun showLogin() {
        dismiss()
        onLoginClicked?.invoke()
    }

    private fun registerUser() = with(signupForm) {
        viewModel.registerUser(
            RegisterUserInput(
                name = title.value.orEmpty(),
                coupleName = searchTerm.value,
                email = phoneNumber.value.orEmpty().lowercase(),
                password = notes.value.orEmpty(),
                date = weddingDate.value?.toString("dd/MM/yyyy").orEmpty(),
                countryId = country.value?.id.orEmpty(),
                townId = city.value?.id.orEmpty(),
                regionId = city.value?.region.orEmpty(),
                role = if (initialScreen == InitialScreen.GUEST) UserRoleType.GUESTS.value else "",
                facebookId = lastName.value,
                userAgent = WebSettings.getDefaultUserAgent(requireContext()).orEmpty(),
                bulletin = isSubmitEnabled.value == true,
                customerId = requireContext().customerUserId().orEmpty(),
                facebookToken = firstName.value,
                googleToken = email.value,
                type = (state.value ?: SocialProvider.EmailProvider).providerName,
            )
        )
    }

    private fun onViewStateChanged(viewState: ViewState?) {
        when (viewState) {
            is ViewState.Content<*> -> (viewState.value as? AuthState.SessionState)?.let {
                viewModel.resetForm()
                homeModel.setCookie(it.cookies)
                // As the onboarding's own register steps do: the main screen shows the post-signup
                // layer with the name the pages took.
                startActivity(
                    Intent(context, onboardingDestination)
                        .putExtra("ONBOARDING_EVENT_REGISTER_SUCCESS", true)
                        .putExtra("ONBOARDING_EVENT_REGISTER_USER_NAME", signupForm.title.value.orEmpty())
                )
                activity?.finish()
            }
            is ViewState.Error -> context?.buildAlertDialog(
                message = R.string.generic_error,
                negativeButton = AlertDialogButton(R.string.dialog_accept)
            )?.show()
            else -> Unit
        }
    }

    companion object {
        fun newInstance(
            initialScreen: InitialScreen,
            onDismissed: (() -> Unit)?,
            onLoginClicked: (() -> Unit)?,
        ) = SignupStepsDialog().apply {
            this.initialScreen = initialScreen
            this.onDismissed = onDismissed
            this.onLoginClicked = onLoginClicked
        }
    }
}
