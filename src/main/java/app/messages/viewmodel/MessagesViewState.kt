package app.messages.viewmodel

import android.content.Intent
import androidx.lifecycle.n0_2
import app.ui.feedback.OneShotEvent
import app.ui.feedback.ToastConfig
import org.json.JSONArray
import util.Triple

/**
 * Every member wraps a nullable payload in OneShotEvent inside n0_2, so a null value can be
 * emitted as an event of its own.
 */
interface MessagesViewState {

    val headerText: n0_2<OneShotEvent<String?>>
    val titleText: n0_2<OneShotEvent<String?>>
    val subtitleText: n0_2<OneShotEvent<String?>>
    val bodyText: n0_2<OneShotEvent<String?>>
    val footerText: n0_2<OneShotEvent<String?>>
    val hintText: n0_2<OneShotEvent<String?>>
    val labelText: n0_2<OneShotEvent<String?>>
    val codeState: n0_2<OneShotEvent<Pair<String?, Int?>>>

    /**
     * The flags are Boolean?, so each event carries true, false or null.
     */
    val openFlag: n0_2<OneShotEvent<Boolean?>>
    val closeFlag: n0_2<OneShotEvent<Boolean?>>
    val readFlag: n0_2<OneShotEvent<Boolean?>>
    val sendFlag: n0_2<OneShotEvent<Boolean?>>
    val ackFlag: n0_2<OneShotEvent<Boolean?>>
    val lockFlag: n0_2<OneShotEvent<Boolean?>>
    val selectedFlag: n0_2<OneShotEvent<Boolean?>>
    val emptyFlag: n0_2<OneShotEvent<Boolean?>>
    val errorFlag: n0_2<OneShotEvent<Boolean?>>
    val retryFlag: n0_2<OneShotEvent<Boolean?>>
    val syncFlag: n0_2<OneShotEvent<Boolean?>>
    val refreshFlag: n0_2<OneShotEvent<Boolean?>>
    val dismissFlag: n0_2<OneShotEvent<Boolean?>>
    val filterFlag: n0_2<OneShotEvent<Boolean?>>
    val sortFlag: n0_2<OneShotEvent<Boolean?>>
    val shareFlag: n0_2<OneShotEvent<Boolean?>>
    val visibilityFlag: n0_2<OneShotEvent<Boolean?>>
    val enabledFlag: n0_2<OneShotEvent<Boolean?>>

    val navigationIntent: n0_2<OneShotEvent<Intent?>>
    val actionIntent: n0_2<OneShotEvent<Intent?>>
    val launchIntent: n0_2<OneShotEvent<Intent?>>

    /**
     * Triple resolves to util.Triple through the import, not kotlin.Triple.
     */
    val tripleState: n0_2<OneShotEvent<Triple<String?, String?, String?>>>
    /**
     * The list payload is an org.json JSONArray, not a typed list.
     */
    val jsonList: n0_2<OneShotEvent<JSONArray?>>
    val countValue: n0_2<OneShotEvent<Int?>>
    val statusWithReason: n0_2<OneShotEvent<Pair<Boolean?, String?>>>
    val loadedPair: n0_2<OneShotEvent<Pair<Boolean?, Boolean?>>>
    /**
     * Despite its name, this event carries a ToastConfig.
     */
    val modelState: n0_2<OneShotEvent<ToastConfig?>>

    val onboardingShown: n0_2<OneShotEvent<Boolean?>>
    val permissionGranted: n0_2<OneShotEvent<Boolean?>>
    val consentGranted: n0_2<OneShotEvent<Boolean?>>
    val trackingEnabled: n0_2<OneShotEvent<Boolean?>>
}
