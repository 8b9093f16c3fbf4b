/*
 * Wraps Google Sign-In and the Identity one-tap APIs in Rx SingleSubjects. login and
 * loginWithOneTap both launch a system UI under RC_SIGNIN and register a handler with
 * callbackManager under that same code. The handler removes itself on its first call and turns the
 * returned intent into UserInfo. Every outcome the code reports, cancellations and failures
 * included, goes through onSuccess as Success or Failure, so subscribers see errors as values.
 * ApiException status codes identify user cancellations, which become GoogleManagerError.Canceled
 * variants. savePassword launches the save prompt and reports nothing back.
 */
package com.bravatec.android.lib.oauth.managers.google

import android.app.Activity
import android.content.IntentSender
import android.util.Log
import androidx.core.app.ActivityCompat
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.oauth.R
import com.bravatec.android.lib.oauth.managers.callback.CallbackManager
import com.bravatec.android.lib.oauth.managers.model.UserInfo
import com.google.android.gms.auth.api.identity.BeginSignInRequest
import com.google.android.gms.auth.api.identity.Identity
import com.google.android.gms.auth.api.identity.SavePasswordRequest
import com.google.android.gms.auth.api.identity.SignInClient
import com.google.android.gms.auth.api.identity.SignInPassword
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import io.reactivex.rxjava3.subjects.SingleSubject

internal class GoogleManagerImpl(
    private val googleServerClientId: String,
    private val callbackManager: CallbackManager,
    private val activity: Activity,
) : GoogleManager {

    private val signInClient: GoogleSignInClient
    private val oneTapClient: SignInClient

    /**
     * The email scope is requested only when the shared permissions array lists "email". The ID
     * token for googleServerClientId is always requested, and login exposes it as accessToken.
     */
    init {
        signInClient = GoogleSignIn.getClient(
            activity,
            GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .also {
                    if (activity.resources.getStringArray(R.array.thirdparty_login_permissions)
                            .contains("email")
                    ) {
                        it.requestEmail()
                    }
                    it.requestIdToken(googleServerClientId)
                }
                .build()
        )
        oneTapClient = Identity.getSignInClient(activity)
    }

    /**
     * Returns nothing. A failure is only logged at debug level, and a success launches the
     * save-confirmation UI under RC_SAVE_PASSWORD, for which this class registers no handler.
     */
    override fun savePassword(email: String, password: String) {
        val credential = SignInPassword(
            email,
            password
        )

        Identity.getCredentialSavingClient(activity).savePassword(
            SavePasswordRequest.builder()
                .setSignInPassword(credential)
                .build()
        ).addOnFailureListener {
            Log.d(GoogleManagerImpl::class.simpleName, Log.getStackTraceString(it))
        }.addOnSuccessListener {
            it.run {
                ActivityCompat.startIntentSenderForResult(
                    activity,
                    pendingIntent.intentSender,
                    RC_SAVE_PASSWORD,
                    null,
                    0,
                    0,
                    0,
                    null
                )
            }
        }
    }

    override fun login(): SingleSubject<Result<UserInfo, ErrorResponse>> {
        return SingleSubject.create<Result<UserInfo, ErrorResponse>>().also {
            // Registered before startActivityForResult so the result finds a handler; removal on
            // the first call limits each login to one emission. resultCode is not consulted, and
            // the outcome is read from data alone.
            callbackManager.addCallback(RC_SIGNIN) { resultCode, data ->
                callbackManager.removeCallback(RC_SIGNIN)
                // For an ApiException with status 12501, takeUnless yields null and the elvis
                // emits Canceled.Login; any other exception stays ErrorResponse.Unexpected.
                GoogleSignIn.getSignedInAccountFromIntent(data)
                    .addOnCanceledListener {
                        it.onSuccess(Failure(GoogleManagerError.Canceled.Login))
                    }
                    .addOnFailureListener { exception ->
                        it.onSuccess(
                            Failure(
                                ErrorResponse.Unexpected(exception)
                                    // 12501: sign-in cancelled by the user
                                    .takeUnless { (exception as? ApiException)?.statusCode == 12501 }
                                    ?: GoogleManagerError.Canceled.Login
                            )
                        )
                    }
                    .addOnSuccessListener { result ->
                        result?.run {
                            // The ID token becomes accessToken, givenName becomes name and
                            // displayName becomes fullname; avatar is the photo URL as a string,
                            // or null.
                            it.onSuccess(
                                Success(
                                    UserInfo(
                                        id = id,
                                        accessToken = idToken,
                                        name = givenName,
                                        email = email,
                                        fullname = displayName,
                                        avatar = photoUrl?.toString()
                                    )
                                )
                            )
                        } ?: kotlin.run {
                            // A successful task with a null account still emits a Failure wrapping
                            // a NullPointerException.
                            it.onSuccess(
                                Failure(
                                    ErrorResponse.Unexpected(
                                        NullPointerException("result is null")
                                    )
                                )
                            )
                        }
                    }
            }
            // The returned subject emits only after this intent's result reaches callbackManager
            // under RC_SIGNIN.
            activity.startActivityForResult(signInClient.signInIntent, RC_SIGNIN)
        }
    }

    override fun loginWithOneTap(
        filterByAuthorizedAccounts: Boolean
    ): SingleSubject<Result<UserInfo, ErrorResponse>> {
        // The request offers both saved passwords and Google ID tokens. filterByAuthorizedAccounts
        // is passed through and carried into the OneTap cancel error, so the caller can tell which
        // kind of request was cancelled.
        return SingleSubject.create<Result<UserInfo, ErrorResponse>>().also {
            BeginSignInRequest.builder()
                .setPasswordRequestOptions(
                    BeginSignInRequest.PasswordRequestOptions.builder()
                        .setSupported(true)
                        .build()
                )
                .setGoogleIdTokenRequestOptions(
                    BeginSignInRequest.GoogleIdTokenRequestOptions.builder()
                        .setSupported(true)
                        .setServerClientId(googleServerClientId)
                        .setFilterByAuthorizedAccounts(filterByAuthorizedAccounts)
                        .build()
                )
                .build()
                .let {
                    // beginSignIn is asynchronous, and its listeners are bound to activity, so the
                    // Task API drops them when the activity stops.
                    oneTapClient.beginSignIn(it)
                }
                .addOnSuccessListener(activity) { result ->
                    try {
                        // Launches the chooser under RC_SIGNIN; the handler registered below
                        // receives its result.
                        ActivityCompat.startIntentSenderForResult(
                            activity,
                            result.pendingIntent.intentSender,
                            RC_SIGNIN,
                            null,
                            0,
                            0,
                            0,
                            null
                        )
                    } catch (e: IntentSender.SendIntentException) {
                        it.onSuccess(Failure(ErrorResponse.Unexpected(e)))
                    }
                }
                .addOnFailureListener(activity) { exception ->
                    Log.d(this::class.simpleName, exception.localizedMessage)
                    // No chooser will be shown, so the handler registered below is removed here.
                    callbackManager.removeCallback(RC_SIGNIN)
                    // As for a result, status 16 (no account to offer, or cancelled) is reported
                    // as the one-tap cancel.
                    it.onSuccess(
                        Failure(
                            ErrorResponse.Unexpected(exception)
                                .takeUnless { (exception as? ApiException)?.statusCode == 16 }
                                ?: GoogleManagerError.Canceled.OneTap(filterByAuthorizedAccounts)
                        )
                    )
                }

            // Registered right after the request is issued; the chooser whose result triggers it
            // is launched only from the success listener above. Removal on the first call limits
            // each flow to one emission.
            callbackManager.addCallback(RC_SIGNIN) { resultCode, data ->
                callbackManager.removeCallback(RC_SIGNIN)
                try {
                    // Throws ApiException when the intent holds no credential. password is set
                    // when a saved password is picked and googleIdToken when a Google account is
                    // picked; the credential id is also used as email.
                    val credential = oneTapClient.getSignInCredentialFromIntent(data)

                    it.onSuccess(
                        Success(
                            UserInfo(
                                id = credential.id,
                                accessToken = credential.googleIdToken,
                                password = credential.password,
                                name = credential.givenName,
                                surname = credential.familyName,
                                email = credential.id,
                                fullname = credential.displayName,
                                avatar = credential.profilePictureUri?.toString()
                            )
                        )
                    )
                } catch (e: ApiException) {
                    // Status 16 fails takeIf, giving null, so the elvis emits
                    // OneTap(filterByAuthorizedAccounts); any other code keeps Unexpected(e).
                    it.onSuccess(
                        Failure(
                            ErrorResponse.Unexpected(e)
                                // 16: request cancelled
                                .takeIf { e.statusCode != 16 }
                                ?: GoogleManagerError.Canceled.OneTap(filterByAuthorizedAccounts)
                        )
                    )
                }
            }
        }
    }

    /**
     * Signs out signInClient. A cancelled task and an ApiException with status 12501 both emit
     * Canceled.Logout; success emits Success(true).
     */
    override fun logout(): SingleSubject<Result<Any, ErrorResponse>> {
        return SingleSubject.create<Result<Any, ErrorResponse>>().also {
            signInClient.signOut()
                .addOnCanceledListener {
                    it.onSuccess(Failure(GoogleManagerError.Canceled.Logout))
                }
                .addOnFailureListener { exception ->
                    it.onSuccess(
                        Failure(
                            ErrorResponse.Unexpected(exception)
                                // 12501: sign-in cancelled by the user
                                .takeUnless { (exception as? ApiException)?.statusCode == 12501 }
                                ?: GoogleManagerError.Canceled.Logout
                        )
                    )
                }
                .addOnSuccessListener { _ ->
                    it.onSuccess(Success(true))
                }
        }
    }

    /**
     * The two request codes must differ so results of the sign-in UI and the password-save UI are
     * not confused.
     */
    private companion object {
        const val RC_SIGNIN = 1000
        const val RC_SAVE_PASSWORD = 1001
    }
}
