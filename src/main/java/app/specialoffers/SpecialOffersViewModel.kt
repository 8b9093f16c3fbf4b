/*
 * Holds the state behind the special offer dialog and emits the events the dialog observes. That
 * state covers two offer slots with their check flags, a view-all title, and events for declining,
 * submitting and viewing all. Each user action first sends a tracking call through analyticsUtils,
 * then posts its event.
 */
package app.specialoffers

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.deals2.DealRepository
import app.liveupdates.OptionalLiveData
import app.ui.feedback.OneShotEvent
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import net.wellavik.launcher.presentation.homescreen.model.offer.Offer
import timber.log.Timber

class SpecialOffersViewModel(private val app: Application,
                             private val analyticsUtils: AnalyticsUtils,
                             private val logDealImpression: DealRepository) : ViewModel() {

    private val selectedOfferIds = mutableListOf<String>()
    val firstOffer = MutableLiveData<Offer>()
    val secondOffer = MutableLiveData<Offer>()
    val allOffers = MutableLiveData<List<Offer>>()
    val firstOfferChecked = OptionalLiveData(false)
    val secondOfferChecked = OptionalLiveData(false)
    val selectedIdsEvent = OptionalLiveData<OneShotEvent<List<String>>>()
    val dismissEvent = OptionalLiveData<OneShotEvent<Boolean>>()
    val viewAllTitle = MutableLiveData<String>()
    val viewAllEvent = MutableLiveData<OneShotEvent<Boolean>>()

    fun logImpressions(offers: List<Offer>) {
        for(offer in offers) {
            // Offers whose id is not an integer are skipped. Each remaining id gets its own
            // subscription, and failures are only logged.
            offer.id.toIntOrNull()?.let {
                logDealImpression
                    .markDealSeen(it)
                    .subscribe({
                        /*noop*/
                    }, {
                        Timber.e(it)
                    })
            }
        }
    }

    fun onNoDialogClicked() {
        val noThanksTrackString = "ga_trackEventAll('Navigation', 'a-click', 'd-mobile_app+s-no_dialog', 0, 1);"
        analyticsUtils.trackInWebView(noThanksTrackString)
        dismissEvent.value = OneShotEvent(true)
    }

    fun submitSelectedOffers() {
        analyticsUtils.trackInWebView("ga_trackEventAll('HomeTools', 'a-click', 'd-mobile_app+s-home_tools+o-special_offers_prompt+i-accept+native', 0, 1);")

        // A checked slot needs its offer set, or the firstOffer or secondOffer value!! assertion
        // throws.
        if(firstOfferChecked.value!!)
            selectedOfferIds.add(firstOffer.value!!.id)

        if(secondOfferChecked.value!!)
            selectedOfferIds.add(secondOffer.value!!.id)

        // Every id in allOffers is added regardless of the check flags. Example: first checked,
        // second unchecked, and allOffers holding ids 7 and 9 gives [first id, 7, 9].
        allOffers.value?.takeIf { it.isNotEmpty() }?.let {
            for(offer in it)
                selectedOfferIds.add(offer.id)
        }

        // The event wraps the field itself, and the field is never cleared, so a later submit
        // appends to the ids already posted.
        selectedIdsEvent.value = OneShotEvent(selectedOfferIds)
    }

    fun toggleOfferChecked(offerId: String, isFirstOffer: Boolean) {
        if(isFirstOffer)
            // isFirstOffer picks which of the two flags to invert. Each call flips it, so two
            // calls restore the original value.
            firstOfferChecked.value = firstOfferChecked.value!!.not()
        else
            secondOfferChecked.value = secondOfferChecked.value!!.not()
    }

    fun onViewDialogClicked() {
        val viewThisDialog = "ga_trackEventAll('Navigation', 'a-click', 'd-mobile_app+s-view_dialog', 0, 1);"
        analyticsUtils.trackInWebView(viewThisDialog)
        viewAllEvent.value = OneShotEvent(true)
    }

}
