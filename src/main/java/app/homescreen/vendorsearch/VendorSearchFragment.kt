package app.homescreen.vendorsearch

import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModel
import app.card.state.BaseDialogFragment
import app.countdown.HomeScreenViewModel
import app.ui.feedback.OneShotEvent
import app.ui.gesture.BR
import app.ui.gesture.StyleIds
import app.ui.viewutils.SearchTextListener
import net.wellavik.launcher.R

/**
 * The venue picker: a full-screen dialog that searches the vendors of the venue's category by the
 * text typed and hands the one picked to [VendorSearchViewModel], which saves it to the profile or
 * gives it to the screen that opened the picker ([ProfileSource]). No file of the tree holds it:
 * written from its callers (the view model, the Koin lookups beside it, the profile edit that
 * opens it).
 */
class VendorSearchFragment : BaseDialogFragment<VendorSearchViewModel>() {

    /** Where the picker was opened from, which decides what a pick does. */
    enum class ProfileSource { FROM_HOME, FROM_SUMMARY_PROFILE, FROM_EDIT_PROFILE }

    override val layoutId: Int = R.layout.fragment_vendor_search

    lateinit var hscVM: HomeScreenViewModel
    private var source: ProfileSource? = null

    val viewModel: VendorSearchViewModel by lazy(
        LazyThreadSafetyMode.NONE, FragmentViewModelFactory(this, null, FragmentProvider(this), null, null)
    )
    private val softInputHandler by lazy(KoinDependencyResolver(this, null, null))

    override fun getViewModels(): Map<Int, ViewModel> = mapOf(BR.viewModel to viewModel)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, StyleIds.FULL_SCREEN_DIALOG)
        // hscVM is set only by create(): an instance the system rebuilds without it closes.
        if (!::hscVM.isInitialized) {
            dismiss()
            return
        }
        viewModel.hscVM = hscVM
        viewModel.source.value = source
        viewModel.refreshProfileIfNeeded()
        hscVM.viewState.backEvent.observe(this, FunctionObserver(::onBackEvent))
    }

    private fun onBackEvent(event: OneShotEvent<Boolean>?) {
        event?.consume { dismiss() }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding as VendorSearchFragmentBinding
        binding.list.adapter = VendorSearchAdapter(viewModel.vendors, viewModel).bindLifecycle(viewLifecycleOwner)
        binding.searchText.addTextChangedListener(SearchTextListener(viewModel))
        softInputHandler.setupTouchToHide(requireActivity(), view)
    }

    companion object {
        fun create(hscVM: HomeScreenViewModel, source: ProfileSource): VendorSearchFragment =
            VendorSearchFragment().also {
                it.hscVM = hscVM
                it.source = source
            }
    }
}
