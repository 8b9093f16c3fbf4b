/*
 * Stand-in: Google Identity Services (one-tap sign-in and saving passwords), see GoogleSignIn's
 * stand-in. One tap starts the same stand-in account picker through a pending intent; its answer
 * (GoogleSignIn.resultIntent) gives the credential, a result without one is a cancel (status 16).
 */
package com.google.android.gms.auth.api.identity

import android.app.Activity
import android.app.PendingIntent
import android.content.Intent
import android.net.Uri
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class BeginSignInRequest private constructor(
    val passwordRequestOptions: PasswordRequestOptions?,
    val googleIdTokenRequestOptions: GoogleIdTokenRequestOptions?,
) {
    class PasswordRequestOptions private constructor(val isSupported: Boolean) {
        class Builder {
            private var supported = false
            fun setSupported(supported: Boolean) = apply { this.supported = supported }
            fun build() = PasswordRequestOptions(supported)
        }

        companion object {
            @JvmStatic
            fun builder() = Builder()
        }
    }

    class GoogleIdTokenRequestOptions private constructor(
        val isSupported: Boolean,
        val serverClientId: String?,
        val filterByAuthorizedAccounts: Boolean,
    ) {
        class Builder {
            private var supported = false
            private var clientId: String? = null
            private var filter = true
            fun setSupported(supported: Boolean) = apply { this.supported = supported }
            fun setServerClientId(id: String) = apply { clientId = id }
            fun setFilterByAuthorizedAccounts(filter: Boolean) = apply { this.filter = filter }
            fun build() = GoogleIdTokenRequestOptions(supported, clientId, filter)
        }

        companion object {
            @JvmStatic
            fun builder() = Builder()
        }
    }

    class Builder {
        private var password: PasswordRequestOptions? = null
        private var idToken: GoogleIdTokenRequestOptions? = null
        fun setPasswordRequestOptions(options: PasswordRequestOptions) = apply { password = options }
        fun setGoogleIdTokenRequestOptions(options: GoogleIdTokenRequestOptions) = apply { idToken = options }
        fun build() = BeginSignInRequest(password, idToken)
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}

class BeginSignInResult(val pendingIntent: PendingIntent)

class SignInCredential(
    val id: String,
    val displayName: String?,
    val givenName: String?,
    val familyName: String?,
    val profilePictureUri: Uri?,
    val password: String?,
    val googleIdToken: String?,
)

class SignInClient internal constructor(private val activity: Activity) {

    fun beginSignIn(request: BeginSignInRequest): Task<BeginSignInResult> = Tasks.forResult(
        BeginSignInResult(
            PendingIntent.getActivity(activity, 0, Intent(ACTION_ONE_TAP), PendingIntent.FLAG_IMMUTABLE)
        )
    )

    @Throws(ApiException::class)
    fun getSignInCredentialFromIntent(data: Intent?): SignInCredential {
        val account = runCatching { Tasks.await(GoogleSignIn.getSignedInAccountFromIntent(data)) }.getOrNull()
            ?: throw ApiException(Status(CANCELED))
        return SignInCredential(
            account.email ?: account.id.orEmpty(), account.displayName, account.givenName,
            account.familyName, account.photoUrl, null, account.idToken,
        )
    }

    companion object {
        const val ACTION_ONE_TAP = "com.google.android.gms.auth.standin.ONE_TAP"
        /** CommonStatusCodes.CANCELED */
        const val CANCELED = 16
    }
}

class SignInPassword(val id: String, val password: String)

class SavePasswordRequest private constructor(val signInPassword: SignInPassword) {
    class Builder {
        private var password: SignInPassword? = null
        fun setSignInPassword(password: SignInPassword) = apply { this.password = password }
        fun build() = SavePasswordRequest(requireNotNull(password))
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}

class SavePasswordResult(val pendingIntent: PendingIntent)

class CredentialSavingClient internal constructor(private val activity: Activity) {
    /** The passwords saved, in order. */
    fun savePassword(request: SavePasswordRequest): Task<SavePasswordResult> {
        synchronized(Identity.savedPasswords) { Identity.savedPasswords += request.signInPassword }
        return Tasks.forResult(
            SavePasswordResult(PendingIntent.getActivity(activity, 0, Intent(ACTION_SAVE), PendingIntent.FLAG_IMMUTABLE))
        )
    }

    companion object {
        const val ACTION_SAVE = "com.google.android.gms.auth.standin.SAVE_PASSWORD"
    }
}

object Identity {
    /** Every password saved through the stand-in. */
    @JvmStatic
    val savedPasswords = mutableListOf<SignInPassword>()

    @JvmStatic
    fun getSignInClient(activity: Activity) = SignInClient(activity)

    @JvmStatic
    fun getCredentialSavingClient(activity: Activity) = CredentialSavingClient(activity)
}
