/*
 * Exposes the app's default SharedPreferences, obtained through the androidx PreferenceManager, as
 * both a top-level function and a Context extension.
 */
package app.remoteconfig

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager

fun getSharedPreferences(context: Context): SharedPreferences = context.sharedPreferences()

fun Context.sharedPreferences(): SharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
