/*
 * Stand-in for the Branch deep-linking SDK (io.branch.sdk.android), which is not used here: an
 * attribution service. Only the members the app calls: the shared instance, the tracking switch
 * that consent sets, and the session that the launcher starts for a link it was opened with. The
 * session answers at once with the link it was given and no referral data.
 */
package io.branch.referral

import android.app.Activity
import android.net.Uri
import org.json.JSONObject

class Branch private constructor() {

    /** False while consent withholds tracking. */
    var isTrackingEnabled = true
        private set

    /** Links that sessions were started with, in order. */
    val sessionLinks = mutableListOf<Uri>()

    fun disableTracking(disableTracking: Boolean) {
        isTrackingEnabled = !disableTracking
    }

    fun interface BranchReferralInitListener {
        fun onInitFinished(referringParams: JSONObject?, error: BranchError?)
    }

    class InitSessionBuilder internal constructor(private val activity: Activity) {
        private var callback: BranchReferralInitListener? = null
        private var data: Uri? = null

        fun withCallback(callback: BranchReferralInitListener) = apply { this.callback = callback }

        fun withData(data: Uri?) = apply { this.data = data }

        fun init() {
            data?.let { instance.sessionLinks += it }
            callback?.onInitFinished(JSONObject().put("+clicked_branch_link", false), null)
        }
    }

    companion object {
        private val instance = Branch()

        @JvmStatic
        fun getInstance(): Branch = instance

        @JvmStatic
        fun sessionBuilder(activity: Activity) = InitSessionBuilder(activity)
    }
}

class BranchError(override val message: String, val errorCode: Int) : Exception(message)
