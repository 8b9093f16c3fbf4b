/*
 * Stand-in: Google Sign-In (play-services-auth). No Google account service runs here, so the
 * account picker is an activity that the stand-in starts for a result: the account that comes back
 * in its result (see GoogleSignIn.resultIntent) signs in; a result without one is a cancel (status
 * 12501). Only the members that the app calls are here; tasks are the real Play services tasks.
 */
package com.google.android.gms.auth.api.signin

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class GoogleSignInAccount(
    val id: String?,
    val idToken: String?,
    val email: String?,
    val displayName: String?,
    val givenName: String?,
    val familyName: String?,
    val photoUrl: Uri?,
)

class GoogleSignInOptions private constructor(val requestsEmail: Boolean, val serverClientId: String?) {

    class Builder(options: GoogleSignInOptions) {
        private var email = options.requestsEmail
        private var clientId = options.serverClientId

        fun requestEmail() = apply { email = true }
        fun requestIdToken(serverClientId: String) = apply { clientId = serverClientId }
        fun build() = GoogleSignInOptions(email, clientId)
    }

    companion object {
        @JvmField
        val DEFAULT_SIGN_IN = GoogleSignInOptions(false, null)
    }
}

class GoogleSignInClient internal constructor(val options: GoogleSignInOptions) {
    val signInIntent: Intent
        get() = Intent(GoogleSignIn.ACTION_SIGN_IN).putExtra(GoogleSignIn.EXTRA_EMAIL_REQUESTED, options.requestsEmail)

    fun signOut(): Task<Void> = Tasks.forResult(null)
}

object GoogleSignIn {
    const val ACTION_SIGN_IN = "com.google.android.gms.auth.standin.SIGN_IN"
    const val EXTRA_EMAIL_REQUESTED = "emailRequested"
    internal const val EXTRA_ID = "id"
    internal const val EXTRA_ID_TOKEN = "idToken"
    internal const val EXTRA_EMAIL = "email"
    internal const val EXTRA_DISPLAY_NAME = "displayName"
    internal const val EXTRA_GIVEN_NAME = "givenName"
    internal const val EXTRA_FAMILY_NAME = "familyName"

    /** Status code of a sign-in that the person cancelled. */
    const val SIGN_IN_CANCELLED = 12501

    @JvmStatic
    fun getClient(activity: Activity, options: GoogleSignInOptions) = GoogleSignInClient(options)

    @JvmStatic
    fun getSignedInAccountFromIntent(data: Intent?): Task<GoogleSignInAccount> {
        val id = data?.getStringExtra(EXTRA_ID) ?: return Tasks.forException(ApiException(Status(SIGN_IN_CANCELLED)))
        return Tasks.forResult(
            GoogleSignInAccount(
                id, data.getStringExtra(EXTRA_ID_TOKEN), data.getStringExtra(EXTRA_EMAIL),
                data.getStringExtra(EXTRA_DISPLAY_NAME), data.getStringExtra(EXTRA_GIVEN_NAME),
                data.getStringExtra(EXTRA_FAMILY_NAME), null,
            )
        )
    }

    /** The account picker's answer when the person picks this account (also the one-tap answer). */
    @JvmStatic
    fun resultIntent(id: String, idToken: String, email: String, givenName: String?, familyName: String?): Intent =
        Intent().putExtra(EXTRA_ID, id).putExtra(EXTRA_ID_TOKEN, idToken).putExtra(EXTRA_EMAIL, email)
            .putExtra(EXTRA_GIVEN_NAME, givenName).putExtra(EXTRA_FAMILY_NAME, familyName)
            .putExtra(EXTRA_DISPLAY_NAME, listOfNotNull(givenName, familyName).joinToString(" "))
}
