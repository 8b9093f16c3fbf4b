/*
 * Presents up to two special offers from a parcelable argument and turns the view model's events
 * into host actions. onCreate copies the argument into SpecialOffersViewModel, logs impressions,
 * then registers observers. Each observer unwraps its event with consume and then does one of
 * three things: marks the dialog shown, hands the selected ids to the activity-scoped
 * HomeScreenViewModel and opens a completion dialog, or opens the view-all link. Only newInstance
 * sets hscVM, so instances must be built through that factory.
 */
package app.specialoffers

import android.os.Bundle
import androidx.lifecycle.ViewModel
import app.card.state.BaseDialogFragment
import app.card.state.HomeScreenViewModel
import app.countdown.HscViewModel
import app.ui.feedback.OneShotEvent
import app.ui.gesture.BR
import app.ui.gesture.R
import net.wellavik.launcher.presentation.homescreen.model.offer.SpecialOffer
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent

class SpecialOfferSelectionDialog : BaseDialogFragment<SpecialOffersViewModel>(), KoinComponent {

    override val layoutId = R.layout.dialog_special_offers
    /**
     * Pairs each data binding variable id with the view model the layout binds to it.
     */
    override val viewModels
        get() = mapOf<Int, ViewModel>(
            BR.specialOffersViewModel to specialOffersViewModel,
            BR.hostViewModel to hostViewModel
        )

    private val hostViewModel : HomeScreenViewModel by activityViewModel()
    val specialOffersViewModel : SpecialOffersViewModel by viewModel()

    /**
     * Set in onCreate only when the argument is present. onViewAllConfirmed reads it, so without
     * the argument that read throws.
     */
    lateinit var viewAllLink : String
    lateinit var hscVM : HscViewModel

    val argumentKey = "special_offer"

    fun observeViewModels() {
        specialOffersViewModel.run {
            dismissEvent.observe(this@SpecialOfferSelectionDialog) { observeAcceptResult(it) }
            selectedIdsEvent.observe(this@SpecialOfferSelectionDialog) { observeSelectedOffers(it) }
            viewAllEvent.observe(this@SpecialOfferSelectionDialog) { observeViewAll(it) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A dialog recreated by the system has no hscVM, so it cannot act on its events.
        if (!::hscVM.isInitialized) {
            dismiss()
            return
        }

        arguments?.getParcelable<SpecialOffer>(argumentKey)?.apply {
            if(offers.isNotEmpty())
                specialOffersViewModel.firstOffer.value = offers[0]

            // The second slot is filled only when there are exactly two offers. With three offers
            // only the first is shown, though all three are logged.
            if(offers.size == 2)
                specialOffersViewModel.secondOffer.value = offers[1]

            specialOffersViewModel.viewAllTitle.value = viewAllTitle
            viewAllLink = viewAllUrl

            specialOffersViewModel.logImpressions(this.offers)
        }

        observeViewModels()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Set here, after the dialog's window exists, so the down-up animation applies to it.
        dialog?.window?.attributes?.windowAnimations = R.style.DialogAnimationDownUp
    }

    private fun observeAcceptResult(event: OneShotEvent<Boolean>) = event.consume { onOfferAccepted(it) }
    private fun onOfferAccepted(dummy: Boolean) {
        hscVM.markDealsDialogShown()
        dismiss()
    }

    private fun observeSelectedOffers(event: OneShotEvent<List<String>>) = event.consume { onOffersSelected(it) }
    private fun onOffersSelected(selectedIds: List<String>) {
        // Ids are parsed with toInt, so a non-numeric id throws NumberFormatException. The host
        // receives the ids before this dialog is dismissed.
        hostViewModel.selectedIds.value = OneShotEvent(selectedIds.map { it.toInt() })
        dismiss()

        val d = SpecialOfferCompletedDialog.create()
        // activity!! requires the fragment to still be attached when the event arrives.
        d.show(activity!!.supportFragmentManager.q(), "special_offer_completed")
    }

    private fun observeViewAll(event: OneShotEvent<Boolean>) = event.consume { onViewAllConfirmed(it) }
    private fun onViewAllConfirmed(dummy: Boolean) {
        hostViewModel.loadingVisible.value = OneShotEvent(true)
        hscVM.openUrl(viewAllLink)
        dismiss()
    }

    companion object Factory {
        fun newInstance(hscVM: HscViewModel, offerData : SpecialOffer) : SpecialOfferSelectionDialog {
            val result = SpecialOfferSelectionDialog()
            result.arguments = Bundle().apply { putParcelable(result.argumentKey, offerData) }
            result.hscVM = hscVM
            return result
        }
    }
}
