/*
 * Declares the observable streams a messages screen exposes, as a contract that an implementer
 * fills with LiveData instances. Every payload is wrapped in a OneShotEvent. The streams fall into
 * groups: text fields, boolean flags, intents to start, composite values (pairs, a triple, JSON, a
 * count, a toast config), state booleans for onboarding, permission, consent and tracking, and
 * three function-style streams. The members are typed as MutableLiveData rather than read-only
 * LiveData, so any holder of the interface can post to them as well as observe them.
 */
package app.messages.viewmodel

import android.content.Intent
import androidx.lifecycle.MutableLiveData
import app.ui.feedback.OneShotEvent
import app.ui.feedback.ToastConfig
import org.json.JSONArray

/**
 * Every member wraps a nullable payload in OneShotEvent inside MutableLiveData, so a null value can be
 * emitted as an event of its own.
 */
interface MessagesViewState {

    val headerText: MutableLiveData<OneShotEvent<String?>>
    val titleText: MutableLiveData<OneShotEvent<String?>>
    val subtitleText: MutableLiveData<OneShotEvent<String?>>
    val bodyText: MutableLiveData<OneShotEvent<String?>>
    val footerText: MutableLiveData<OneShotEvent<String?>>
    val hintText: MutableLiveData<OneShotEvent<String?>>
    val labelText: MutableLiveData<OneShotEvent<String?>>
    /**
     * Pairs a string with an integer; either half may be null on its own.
     */
    val codeState: MutableLiveData<OneShotEvent<Pair<String?, Int?>>>

    val openFlag: MutableLiveData<OneShotEvent<Boolean?>>
    val closeFlag: MutableLiveData<OneShotEvent<Boolean?>>
    val readFlag: MutableLiveData<OneShotEvent<Boolean?>>
    val sendFlag: MutableLiveData<OneShotEvent<Boolean?>>
    val ackFlag: MutableLiveData<OneShotEvent<Boolean?>>
    val lockFlag: MutableLiveData<OneShotEvent<Boolean?>>
    val selectedFlag: MutableLiveData<OneShotEvent<Boolean?>>
    val emptyFlag: MutableLiveData<OneShotEvent<Boolean?>>
    val errorFlag: MutableLiveData<OneShotEvent<Boolean?>>
    val retryFlag: MutableLiveData<OneShotEvent<Boolean?>>
    val syncFlag: MutableLiveData<OneShotEvent<Boolean?>>
    val refreshFlag: MutableLiveData<OneShotEvent<Boolean?>>
    val dismissFlag: MutableLiveData<OneShotEvent<Boolean?>>
    val filterFlag: MutableLiveData<OneShotEvent<Boolean?>>
    val sortFlag: MutableLiveData<OneShotEvent<Boolean?>>
    val shareFlag: MutableLiveData<OneShotEvent<Boolean?>>
    val visibilityFlag: MutableLiveData<OneShotEvent<Boolean?>>
    val enabledFlag: MutableLiveData<OneShotEvent<Boolean?>>

    /**
     * Three separate intent streams, each of which may emit a null intent.
     */
    val navigationIntent: MutableLiveData<OneShotEvent<Intent?>>
    val actionIntent: MutableLiveData<OneShotEvent<Intent?>>
    val launchIntent: MutableLiveData<OneShotEvent<Intent?>>

    /**
     * A Triple of three optional strings.
     */
    val tripleState: MutableLiveData<OneShotEvent<Triple<String?, String?, String?>>>
    /**
     * Carries a raw JSONArray, so observers parse the entries themselves.
     */
    val jsonList: MutableLiveData<OneShotEvent<JSONArray?>>
    val countValue: MutableLiveData<OneShotEvent<Int?>>
    /**
     * A boolean status paired with an optional string; both halves are nullable.
     */
    val statusWithReason: MutableLiveData<OneShotEvent<Pair<Boolean?, String?>>>
    val loadedPair: MutableLiveData<OneShotEvent<Pair<Boolean?, Boolean?>>>
    /**
     * Despite its name, this stream carries a ToastConfig, or null.
     */
    val modelState: MutableLiveData<OneShotEvent<ToastConfig?>>

    /**
     * These four booleans share the same event wrapper as the flags above.
     */
    val onboardingShown: MutableLiveData<OneShotEvent<Boolean?>>
    val permissionGranted: MutableLiveData<OneShotEvent<Boolean?>>
    val consentGranted: MutableLiveData<OneShotEvent<Boolean?>>
    val trackingEnabled: MutableLiveData<OneShotEvent<Boolean?>>

    /** The providers hub's streams: the favourites changed, the messages changed, a URL to open. */
    fun favoritesState(): MutableLiveData<OneShotEvent<Boolean>>
    /**
     * Unlike the properties, these three are functions and their payloads are declared non-null.
     */
    fun messagesState(): MutableLiveData<OneShotEvent<Boolean>>
    fun openUrl(): MutableLiveData<OneShotEvent<String>>
}
