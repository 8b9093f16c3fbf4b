/*
 * Stand-in: the core of the OneTrust consent SDK (its package renamed to com.lansano.otpublishers in
 * this project), which no registry serves. The project keeps its own copy of the SDK's consent
 * screens (com.lansano.otpublishers.headless.cmp.ui.tv, in the app); this stands in for the rest.
 * In place of the configuration the SDK downloads from its CDN it has one fixed set of purpose
 * groups; the user's choices are kept on the device (SharedPreferences), as the SDK keeps them.
 */
package com.lansano.otpublishers.headless.Public

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.lansano.otpublishers.headless.Internal.Event.UIEvent
import com.lansano.otpublishers.headless.Internal.Event.UIEventListener
import com.lansano.otpublishers.headless.Public.DataModel.OTSdkParams
import com.lansano.otpublishers.headless.Public.OTUIDisplayReason.OTUIDisplayReason
import com.lansano.otpublishers.headless.Public.Response.OTResponse
import java.util.concurrent.CopyOnWriteArrayList
import org.json.JSONArray
import org.json.JSONObject

class OTPublishersHeadlessSDK(context: Context) {

    private val prefs: SharedPreferences =
        context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    private val listeners = CopyOnWriteArrayList<OTEventListener>()

    val otVendorUtils = OTVendorUtils()

    /** What the consent screens report, passed on to this instance's listeners. */
    val uiEventListener = UIEventListener(::dispatch)

    /** Loads the data of a domain; fails without a CDN location or a domain id. */
    fun startSDK(
        cdnLocation: String,
        domainId: String,
        language: String,
        params: OTSdkParams?,
        callback: OTCallback,
    ) {
        if (cdnLocation.isBlank() || domainId.isBlank()) {
            callback.onFailure(OTResponse("OT_ERROR", 101, "No CDN location or domain id", null))
            return
        }
        prefs.edit().putString(KEY_DOMAIN, domainId).putString(KEY_LANGUAGE, language).commit()
        callback.onSuccess(OTResponse("OT_SUCCESS", 200, "Data loaded", getDomainGroupData().toString()))
    }

    fun addEventListener(listener: OTEventListener) {
        listeners += listener
    }

    private val isStarted get() = prefs.contains(KEY_DOMAIN)

    /** True once data is loaded and the user has not yet saved a choice. */
    fun shouldShowBanner(): Boolean = isStarted && !prefs.contains(KEY_CONSENT_DATE)

    /** 1 given, 0 not given, -1 for a group that is not known (or no data loaded yet). */
    fun getConsentStatusForGroupId(groupId: String): Int {
        val group = GROUPS.firstOrNull { it.id == groupId }
        return when {
            !isStarted || group == null -> -1
            group.alwaysActive -> 1
            else -> prefs.getInt(KEY_STATUS + groupId, 0)
        }
    }

    fun getDomainGroupData(): JSONObject {
        if (!isStarted) return JSONObject()
        val groups = JSONArray()
        GROUPS.forEach { group ->
            groups.put(
                JSONObject()
                    .put("CustomGroupId", group.id)
                    .put("GroupName", group.name)
                    .put("Status", if (group.alwaysActive) "always active" else "inactive")
            )
        }
        return JSONObject().put("ShowAlertNotice", true).put("Groups", groups)
    }

    /** The purposes the preference center lists: id, name, description, and whether always active. */
    fun getPreferenceCenterData(): JSONObject {
        val groups = JSONArray()
        if (isStarted) GROUPS.forEach { group ->
            groups.put(
                JSONObject()
                    .put("groupId", group.id)
                    .put("groupName", group.name)
                    .put("groupDescription", group.description)
                    .put("alwaysActive", group.alwaysActive)
            )
        }
        return JSONObject().put("groups", groups)
    }

    /** The script a web view runs to get the user's choices; null before data is loaded. */
    val otConsentJSForWebView: String?
        get() {
            if (!isStarted) return null
            val groups = GROUPS.joinToString(",") { "${it.id}:${getConsentStatusForGroupId(it.id)}" }
            val date = prefs.getString(KEY_CONSENT_DATE, "")
            return "var OTExternalConsent = {\"groups\":\"$groups\",\"consentedDate\":\"$date\"};"
        }

    /** A choice on the screens not saved yet (1 or 0); the saved one until then. */
    fun getPurposeConsentLocal(groupId: String): Int =
        prefs.getInt(KEY_LOCAL + groupId, getConsentStatusForGroupId(groupId))

    fun updatePurposeConsent(groupId: String, consent: Boolean) {
        prefs.edit().putInt(KEY_LOCAL + groupId, if (consent) 1 else 0).commit()
    }

    fun getPurposeLegitInterestLocal(groupId: String): Int =
        prefs.getInt(KEY_LEG_INT + groupId, if (isStarted) 1 else -1)

    fun updatePurposeLegitInterest(groupId: String, legitInterest: Boolean) {
        prefs.edit().putInt(KEY_LEG_INT + groupId, if (legitInterest) 1 else 0).commit()
    }

    /**
     * Saves the user's choice, named by the screen action ("Banner - Allow All", "Preference
     * Center - Confirm", ...): an allow all gives every group, a reject all withdraws every group
     * that can be withdrawn, anything else keeps the choices made on the screens.
     */
    fun saveConsent(interactionType: String) {
        val edit = prefs.edit()
        GROUPS.filterNot { it.alwaysActive }.forEach { group ->
            val status = when {
                interactionType.endsWith("Allow All") -> 1
                interactionType.endsWith("Reject All") -> 0
                else -> getPurposeConsentLocal(group.id)
            }
            edit.putInt(KEY_STATUS + group.id, status).remove(KEY_LOCAL + group.id)
        }
        edit.putString(KEY_CONSENT_DATE, System.currentTimeMillis().toString()).commit()
    }

    fun showBannerUI(activity: FragmentActivity) {
        listeners.forEach { it.onShowBanner(OTUIDisplayReason(102, OTUIDisplayReason.getResponseMessage(102))) }
        showConsentScreens(activity, BANNER)
    }

    fun showPreferenceCenterUI(activity: FragmentActivity) {
        listeners.forEach { it.onShowPreferenceCenter(OTUIDisplayReason(102, OTUIDisplayReason.getResponseMessage(102))) }
        showConsentScreens(activity, PREFERENCE_CENTER)
    }

    /** The screens are the project's own copy, in the app, so they are looked up by name. */
    private fun showConsentScreens(activity: FragmentActivity, mode: Int) {
        val screens = Class.forName(TV_CONTAINER).getDeclaredConstructor().newInstance() as DialogFragment
        screens.javaClass.getMethod("setEventListener", UIEventListener::class.java).invoke(screens, uiEventListener)
        screens.javaClass.getMethod("setMode", Int::class.javaPrimitiveType).invoke(screens, mode)
        screens.show(activity.supportFragmentManager, "OT_TV_CONTAINER")
    }

    private fun dispatch(event: UIEvent) {
        Log.d("OTPublishersHeadlessSDK", "UI event ${event.type}")
        listeners.forEach { listener ->
            when (event.type) {
                2 -> listener.onHideBanner()
                3 -> listener.onBannerClickedAcceptAll()
                4 -> listener.onBannerClickedRejectAll()
                5 -> listener.onShowPreferenceCenter(event.reason)
                6 -> listener.onHidePreferenceCenter()
                7 -> listener.onPreferenceCenterPurposeConsentChanged(event.groupId, event.status)
                8 -> listener.onPreferenceCenterAcceptAll()
                9 -> listener.onPreferenceCenterRejectAll()
                10 -> listener.onPreferenceCenterConfirmChoices()
                11 -> listener.onPreferenceCenterPurposeLegitimateInterestChanged(event.groupId, event.status)
                12 -> listener.onShowVendorList()
                13 -> listener.onHideVendorList()
                14 -> listener.onVendorConfirmChoices()
                17 -> listener.allSDKViewsDismissed(event.interactionType)
            }
        }
    }

    private class Group(val id: String, val name: String, val description: String, val alwaysActive: Boolean = false)

    companion object {
        private const val PREFS = "com.lansano.otpublishers.headless.preference.OTT_DEFAULT_USER"
        private const val KEY_DOMAIN = "OT_DOMAIN_ID"
        private const val KEY_LANGUAGE = "OT_LANGUAGE"
        private const val KEY_CONSENT_DATE = "OT_CONSENT_DATE"
        private const val KEY_STATUS = "OT_STATUS_"
        private const val KEY_LOCAL = "OT_LOCAL_"
        private const val KEY_LEG_INT = "OT_LEG_INT_"
        private const val TV_CONTAINER = "com.lansano.otpublishers.headless.cmp.ui.tv.fragments.TvConsentFragment3"
        private const val BANNER = 0
        private const val PREFERENCE_CENTER = 1

        /** The purpose groups of the stand-in's one configuration. */
        private val GROUPS = listOf(
            Group("C0001", "Strictly Necessary", "Needed for the app to work; always on.", alwaysActive = true),
            Group("C0002", "Performance", "Counts visits and use, to measure and improve the app."),
            Group("C0003", "Functional", "Remembers your choices to personalise the app."),
            Group("C0004", "Targeting", "Builds a profile of your interests to show relevant ads."),
            Group("C0005", "Social Media", "Lets you share content with social networks."),
        )
    }
}

/** The vendors of the configuration: the stand-in's names none. */
class OTVendorUtils
