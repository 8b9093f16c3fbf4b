package link.oauth.consent

import com.stripe.android.link.d_2
import linkaccount.LinkAccount

/**
 * Component that provides the [OAuthConsentViewModel] for a link account.
 */
internal interface OAuthConsentViewComponent {
    /**
     * Each component is created for one link account, together with its dismissal callback.
     */
    interface Factory {
        fun create(
            linkAccount: LinkAccount,
            dismissWithResult: (d_2) -> Unit,
        ): OAuthConsentViewComponent
    }
    val viewModel: OAuthConsentViewModel
}
