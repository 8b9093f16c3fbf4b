package signupsteps

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import net.wellavik.launcher.R

/**
 * The onboarding's sign-up steps, opened from the onboarding home or its login form at the
 * [InitialScreen] the user chose. "Log in" closes it and hands over to the login form.
 */
class SignupStepsDialog : DialogFragment() {

    enum class InitialScreen { ROLE_SELECTOR, GETTING_MARRIED, GUEST }

    var initialScreen: InitialScreen = InitialScreen.ROLE_SELECTOR
        private set
    private var onDismissed: (() -> Unit)? = null
    private var onLoginClicked: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, 0)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.signup_steps_dialog, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.signup_steps_login).setOnClickListener {
            dismiss()
            onLoginClicked?.invoke()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissed?.invoke()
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
