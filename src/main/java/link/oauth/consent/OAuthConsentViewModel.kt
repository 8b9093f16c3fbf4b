/*
 * Drives the OAuth consent screen for one link account. The starting screen state comes from the
 * merchant configuration and the account. Accepting or declining becomes a consent call through
 * the account manager. dismissWithResult ends the flow in one of two ways: during construction
 * when the account has no consent pane, or after the consent call succeeds. A failure stays in the
 * exposed state as an error message until the next attempt clears it. Instances come from the
 * companion factory, which gets them from the parent component's builder.
 */
package link.oauth.consent

import accountmanager.LinkAccountManager
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.consent.error.mapToError
import app.flags.ParentComponent
import app.link.LinkConfiguration
import com.stripe.android.link.b_2
import com.stripe.android.link.d_2
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import linkaccount.ConsentStatus
import linkaccount.LinkAccount

/**
 * This view model is used to display the OAuth consent screen.
 */
internal class OAuthConsentViewModel(
    private val linkAccount: LinkAccount,
    private val linkConfiguration: LinkConfiguration,
    private val linkAccountManager: LinkAccountManager,
    private val dismissWithResult: (d_2) -> Unit
): ViewModel() {

    /**
     * Only a ConsentStatus.Pane status gives a pane. Any other status leaves this null, and init
     * then dismisses right away.
     */
    private val consentPane = (linkAccount.consentStatus as? ConsentStatus.Pane)?.consentPane

    private val mutableState = MutableStateFlow(
        OAuthConsentViewState(
            merchantName = linkConfiguration.merchantName,
            userEmail = linkAccount.email,
            merchantLogoUrl = linkConfiguration.merchantLogoUrl,
            consentPane = consentPane,
        )
    )
    val state: StateFlow<OAuthConsentViewState> = mutableState

    /**
     * This runs while the view model is still being constructed, so the callback can fire before
     * any UI reads the state. The result sent here has no consentGranted argument.
     */
    init {
        if (consentPane == null) {
            // No consent pane, dismiss with the link account
            dismissWithResult(
                d_2.b_2(
                    b_2.b_3(linkAccount)
                )
            )
        }
    }

    fun onConsentAccepted() {
        submitConsent(consent = true)
    }

    fun onConsentDeclined() {
        submitConsent(consent = false)
    }

    private fun submitConsent(consent: Boolean) {
        viewModelScope.launch {
            // Clearing the old error first means a retry after a failure does not show the earlier
            // message while the new call runs.
            updateStateAtomically { it.copy(errorMessage = null) }

            // On success the flow is dismissed with consentGranted equal to the user's choice, so
            // it is false after a decline. The state is not changed.
            linkAccountManager.setConsent(consent).onSuccess {
                dismissWithResult(
                    d_2.b_2(
                        b_2.b_3(linkAccount),
                        consentGranted = consent
                    )
                )
            }.onFailure { error ->
                updateStateAtomically { it.copy(errorMessage = error.mapToError()) }
            }
        }
    }

    /**
     * Performs an atomic state update using the provided [transform] on the current state of this
     * ViewModel.
     */
    private fun updateStateAtomically(transform: (OAuthConsentViewState) -> OAuthConsentViewState) {
        mutableState.update(transform)
    }

    companion object {
        /**
         * Provides a factory to initialize the [OAuthConsentViewModel] with a
         * [ParentComponent].
         */
        internal fun provideFactory(
            parentComponent: ParentComponent,
            linkAccount: LinkAccount,
            dismissWithResult: (d_2) -> Unit
        ): ViewModelProvider.Factory = viewModelFactory {
            // The parent component's builder creates a component for this account and callback,
            // and that component's viewModel becomes the instance the factory returns.
            initializer {
                parentComponent.oauthConsentViewComponentBuilder
                    .create(linkAccount, dismissWithResult)
                    .viewModel
            }
        }
    }
}
