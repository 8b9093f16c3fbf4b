/*
 * An immutable snapshot of the consent screen; errorMessage stays null until a consent call fails.
 */
package link.oauth.consent

import app.resolvable.ResolvableString
import consentui.ConsentUi

internal data class OAuthConsentViewState(
    val merchantName: String,
    val userEmail: String,
    val merchantLogoUrl: String?,
    val consentPane: ConsentUi.ConsentPane?,
    val errorMessage: ResolvableString? = null
)
