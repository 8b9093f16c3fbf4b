/*
 * Contract for starting email, Facebook or Google login; progress and results are observed through
 * one view-state LiveData.
 */
package app.login

import android.app.Activity
import androidx.lifecycle.LiveData
import com.bravatec.android.lib.base.classes.ViewState

interface LoginActions {
    fun loginWithEmail(email: String, password: String, trackingSection: String?)
    fun loginWithFacebook(activity: Activity)
    fun loginWithGoogle(activity: Activity)

    val viewState: LiveData<ViewState>
}
