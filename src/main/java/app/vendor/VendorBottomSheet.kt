/*
 * Bottom sheet that offers search, already-found and ask-later choices built from a VendorLayer.
 * Factory.create stores the layer and three optional callbacks in fields. onCreateView inflates
 * the binding, and onViewCreated fills the texts from the layer and wires the click listeners.
 * Each handler passes its data to the matching callback and then dismisses, except that search and
 * found do nothing when the layer has no non-empty url or no vendor.
 */
package app.vendor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import databinding.VendorBottomSheetBinding
import net.wellavik.launcher.presentation.homescreen.model.vendorLayer.VendorInfo
import net.wellavik.launcher.presentation.homescreen.model.vendorLayer.VendorLayer

class VendorBottomSheet : BottomSheetDialogFragment() {
    /**
     * Set only by Factory.create; a null callback is skipped, yet the sheet still dismisses.
     */
    private var onSearchClick: ((String) -> Unit)? = null
    private var onFoundClick: ((VendorInfo) -> Unit)? = null
    private var onAfterClick: (() -> Unit)? = null

    private var layer: VendorLayer? = null
    private var binding: VendorBottomSheetBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return VendorBottomSheetBinding.inflate(inflater, container, false).also {
            binding = it
        }.root
    }

    override fun onDestroyView() {
        // Cleared here because the binding refers to views that are destroyed while the fragment
        // may still exist.
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.bindViews()
    }

    private fun VendorBottomSheetBinding.bindViews() {
        vendorSheetTitleTextView.text = layer?.title
        searchTitleTextView.text = layer?.options?.search?.title
        foundTitleTextView.text = layer?.options?.found?.title
        askLater.text = layer?.link?.title
        searchMoreCard.setSafeOnClickListener { onSearchClicked() }
        alreadyContractedCard.setSafeOnClickListener { onFoundClicked() }
        askLater.setSafeOnClickListener { onAfterClicked() }
    }

    private fun onSearchClicked() {
        // An empty or missing url leaves the sheet open.
        layer?.options?.search?.url?.takeIf { it.isNotEmpty() }?.let {
            onSearchClick?.invoke(it)
            dismiss()
        }
    }

    private fun onFoundClicked() {
        layer?.options?.found?.vendor?.let {
            onFoundClick?.invoke(it)
            dismiss()
        }
    }

    /**
     * Unlike the other two handlers, this one always dismisses.
     */
    private fun onAfterClicked() {
        onAfterClick?.invoke()
        dismiss()
    }

    companion object Factory {
        fun create(
            vendorLayer: VendorLayer,
            onClickSearch: ((String) -> Unit)?,
            onClickFound: ((VendorInfo) -> Unit)?,
            onClickAfter: (() -> Unit)?,
        ): VendorBottomSheet {
            return VendorBottomSheet()
                .apply { this.layer = vendorLayer }
                .apply { this.onSearchClick = onClickSearch }
                .apply { this.onFoundClick = onClickFound }
                .apply { this.onAfterClick = onClickAfter }
        }
    }
}
