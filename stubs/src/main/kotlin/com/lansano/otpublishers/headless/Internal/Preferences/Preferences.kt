/* Stand-in: part of the OneTrust consent SDK's core (see Public/OTPublishersHeadlessSDK). */
package com.lansano.otpublishers.headless.Internal.Preferences

import android.content.Context
import android.content.SharedPreferences

/** One of the SDK's preference files ("com.lansano.otpublishers.headless.preference" + name). */
class OTPreferences(context: Context, name: String, mode: Int) {
    private val prefs = context.getSharedPreferences("com.lansano.otpublishers.headless.preference$name", mode)
    fun getSharedPreferences(): SharedPreferences = prefs
}

/** The preferences of one profile, when the app keeps several. */
class MultiProfilePreferences(context: Context, defaultPrefs: SharedPreferences, profileId: String?) :
    SharedPreferences by context.getSharedPreferences("OT_PROFILE_$profileId", Context.MODE_PRIVATE)

class ActiveProfilePreferences(context: Context, defaultPrefs: SharedPreferences, profileId: String?) :
    SharedPreferences by context.getSharedPreferences("OT_ACTIVE_PROFILE_$profileId", Context.MODE_PRIVATE)
