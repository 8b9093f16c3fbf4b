/*
 * Lists sign-in providers as a sealed hierarchy; each fixes its providerName, and both Google
 * variants share "google".
 */
package app.auth3

sealed class SocialProvider(val providerName: String) {
    object FacebookProvider : SocialProvider("facebook")
    object EmailProvider : SocialProvider("")

    sealed class GoogleProvider : SocialProvider("google") {
        object GoogleDefault : GoogleProvider()
        class GoogleFiltered(val filterByAuthorizedAccounts: Boolean) : GoogleProvider()
    }
}
