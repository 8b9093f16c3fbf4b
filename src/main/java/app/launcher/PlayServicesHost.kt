/*
 * Declares the calls a host exposes for checking, prompting and dismissing Play Services state.
 */
package app.launcher

import android.app.Activity

interface PlayServicesHost {
    fun isAvailable(): Boolean
    fun isSessionActive(): Boolean
    fun isInitialized(): Boolean
    fun setGooglePlayServicesAvailable(isGooglePlayServicesAvailable: Boolean)
    fun showPrompt(activity: Activity)
    fun dismiss()
}
