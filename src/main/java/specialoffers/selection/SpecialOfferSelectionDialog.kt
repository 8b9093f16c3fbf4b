/*
 * Shows the offers of one SpecialOffer as a checkable list and passes the chosen ones on. The
 * offer comes from the fragment arguments, and each offer click re-checks whether accept is
 * enabled. Accept hands the checked offers to the dialog-scoped offers view model, which answers
 * through selectedIdsEvent. The dialog then posts the ids on the activity-scoped home screen view
 * model and dismisses. Observers are registered in onCreate, but the binding exists only between
 * onCreateView and onDestroyView.
 */
package specialoffers.selection

import offer.adapter.OfferAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import app.countdown.HscViewModel
import databinding.OffersSheetBinding
import app.ui.feedback.OneShotEvent
import net.wellavik.launcher.presentation.homescreen.model.offer.Offer
import net.wellavik.launcher.presentation.homescreen.model.offer.SpecialOffer
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.specialoffers.SpecialOffersViewModel
import app.card.state.HomeScreenViewModel
import styles.DialogStyles

class SpecialOfferSelectionDialog : DialogFragment() {

    private var binding: OffersSheetBinding? = null
    /**
     * Scoped to this dialog; HomeScreenViewModel below is shared with the host activity, and that
     * is how the chosen ids outlive the dialog.
     */
    private val offersViewModel: SpecialOffersViewModel by viewModel()

    private val homeScreenViewModel: HomeScreenViewModel by activityViewModel()

    var hscVM: HscViewModel? = null

    /**
     * Read from the arguments on every access; it is null when there are no arguments, and then
     * bindContent binds nothing.
     */
    private val specialOffer: SpecialOffer? get() = arguments?.getParcelable(SPECIAL_OFFER)

    companion object {
        private const val SPECIAL_OFFER = "specialOffer"

        fun newInstance(specialOffer: SpecialOffer, viewModel: HscViewModel) = SpecialOfferSelectionDialog().apply {
            // The offer goes in the arguments, so a recreated dialog keeps it. Only newInstance sets
            // hscVM: a dialog the system recreates has none, and its events skip it.
            arguments = Bundle().apply { putParcelable(SPECIAL_OFFER, specialOffer) }
            hscVM = viewModel
        }
    }

    private fun observeViewModels() {
        // The fragment is the lifecycle owner, so these observers last for the whole fragment, not
        // just its view.
        offersViewModel.dismissEvent.observe(this) {
            it.consume {
                hscVM?.markDealsDialogShown()
                dismiss()
            }
        }

        offersViewModel.selectedIdsEvent.observe(this) { event ->
            event.consume { val idsSet = this
                // Each id is converted with toInt, in the set's iteration order.
                val idsList = idsSet.map { it.toInt() }
                homeScreenViewModel.selectedIds.value = OneShotEvent(idsList)
                dismiss()
                hscVM?.showLoading()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, DialogStyles.OffersDialog)
        observeViewModels()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = OffersSheetBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.let { bindContent(it) }
    }

    fun bindContent(binding: OffersSheetBinding) {
        // Runs before the null check so the button state is always set. With specialOffer null,
        // any yields null, null == true is false, and the button is disabled.
        updateButtonEnabled()
        specialOffer?.run {
            val offersAdapter = OfferAdapter(offers.toMutableList())


            val offerClickListener: (Offer) -> Unit = {
                updateButtonEnabled()
            }
            offersAdapter.onOfferClickListener = offerClickListener


            binding.offersList.apply {
                setHasFixedSize(true)
                layoutManager = LinearLayoutManager(activity)
                adapter = offersAdapter
            }

            binding.acceptButton.setSafeOnClickListener {
                // Reads the checked flags back from the offer's list; with no offer, the view
                // model gets an empty list.
                val selectedOffers = specialOffer?.offers?.filter { it.checked }
                offersViewModel.allOffers.value = selectedOffers ?: arrayListOf()
                offersViewModel.submitSelectedOffers()
            }

            binding.close.setSafeOnClickListener {
                offersViewModel.onNoDialogClicked()
            }

            binding.selectAll.setSafeOnClickListener {
                offersAdapter.checkAll()
                offersAdapter.notifyDataSetChanged()
            }
        }
    }

    // The accept button is enabled only while at least one offer is checked.
    fun updateButtonEnabled() {
        binding?.acceptButton?.let { button ->
            val hasSelectedOffers = specialOffer?.offers?.any { it.checked == true } == true
            button.componentEnabled = hasSelectedOffers
        }
    }

    override fun onDestroyView() {
        // Cleared so that no destroyed view is held; until the next view exists,
        // updateButtonEnabled does nothing.
        binding = null
        super.onDestroyView()
    }
}
