/*
 * Defines what a review screen asks of its view model: session bookkeeping, prompt eligibility,
 * the user's choices about the prompt, and sending a review whose outcome arrives through
 * getViewState.
 */
package app.review2

import androidx.lifecycle.LiveData
import com.bravatec.android.lib.base.classes.ViewState
import net.wellavik.core.core_domain_review.usecases.sendreview.SendReviewInput

interface ReviewsViewModelContract {

    fun getViewState(): LiveData<ViewState>

    fun handleNewSession(appVersion: String)

    fun incrementAppSessions()

    fun setReviewDone()

    fun shouldOpenReviewLayer(): Boolean

    fun remindMeLater()

    fun avoidShowOnCurrentVersion()

    fun preventShowingInThisSession()

    fun markInternalReviewSent()

    fun sendReview(input: SendReviewInput)

    fun markUserInteracted()
}
