/*
 * Binds the my-vendors section: a header with a title and hired progress, a grid carousel of
 * vendor cards, a button and an optional contest banner. Construction wires the search click and
 * the recycler and sets a default title, which bindMyVendors later replaces whenever the data has
 * a non-null title. Card, plus, browse and banner clicks go straight to the constructor callbacks,
 * while the button goes through a listener that can be replaced.
 */
package app.vendors.ui

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.x_2
import app.resources2.DimensRes
import app.resources2.StringRes
import app.survey.skeleton.SkeletonViewHolder
import carousel.ItemsAdapter
import com.google.android.material.card.MaterialCardView
import com.bravatec.android.lib.android.extensions.html
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.visibleOrGone
import vendorbinding.VendorsBinding
import vendorbinding.VendorsHeaderBinding
import vendormodel.Contest
import vendormodel.MyVendors
import vendormodel.CardEntity

class VendorsSectionViewHolder(
    viewBinding: VendorsBinding,
    private val searchAction: () -> Unit,
    private val onItemSelected: (CardEntity) -> Unit,
    private val onPlusAction: (CardEntity) -> Unit,
    private val onBrowseAction: (String) -> Unit,
    private val onClickBanner: (String?) -> Unit
) : SkeletonViewHolder(
    viewBinding.root,
    viewBinding.content,
    viewBinding.root.resources.getDimensionPixelOffset(DimensRes.vendorsSectionMargin)
) {

    private val binding: VendorsBinding = viewBinding
    private val spanCount = 3
    /**
     * This stays null until setSelectionListener is called, and button clicks do nothing while it
     * is null.
     */
    private var selectionListener: ((String) -> Unit)? = null

    /**
     * The adapter is built on first use, which happens in init through setupRecycler. By then
     * binding is already assigned, which createAdapter needs.
     */
    val vendorsAdapter by lazy { createAdapter() }

    init {
        setupSearch(viewBinding.viewMyVendorsHeaderV2.search)
        setupRecycler(viewBinding.vendorsList)
        setMessage(viewBinding.root.context.getString(StringRes.myVendorsTitle))
    }

    private fun setupSearch(searchButton: MaterialCardView) = searchButton.run {
        setSafeOnClickListener { searchAction() }
    }

    private fun setupRecycler(recycler: RecyclerView) = recycler.run {
        adapter = vendorsAdapter
        (layoutManager as? GridLayoutManager)?.setSpanCount(spanCount)
        setHasFixedSize(true)
        // Attaches a snap helper to the list
        x_2().b(this)
    }

    private fun createAdapter(): ItemsAdapter {
        // The width falls back to 0 if the resources or display metrics are null.
        val screenWidth = binding.root.resources?.displayMetrics?.widthPixels ?: 0
        return ItemsAdapter(
            screenWidth = screenWidth,
            onItemSelected = onItemSelected,
            onPlusAction = onPlusAction,
            onBrowseAction = onBrowseAction
        )
    }

    private fun onBannerClicked(item: MyVendors, v: View) {
        onClickBanner(item.contest()?.link()?.target())
    }

    private fun onMyVendorsClicked(item: MyVendors, v: View) {
        selectionListener?.invoke(item.action())
    }

    fun bindMyVendors(myVendors: MyVendors) = with(binding) {
        this.viewMyVendorsHeaderV2.bindHeader(
            title = myVendors.title(),
            hired = myVendors.hired(),
            total = myVendors.total()
        )
        with(this.myVendorsButton) {
            text = myVendors.buttonText()
            setSafeOnClickListener { onMyVendorsClicked(myVendors, it) }
        }
        val list = myVendors.vendors()
        // An empty list leaves the adapter's previous items in place.
        if (list.isNotEmpty()) {
            vendorsAdapter.setItems(list)
        }

        // The banner shows only for non-null, non-empty contest text. For example, a contest with
        // empty text hides the banner and skips both binding and the click handler.
        this.bannerContest.visibleOrGone(myVendors.contest()?.text().isNullOrEmpty().not())
        if (myVendors.contest()?.text().isNullOrEmpty().not()) {
            this@VendorsSectionViewHolder.bindContest(myVendors.contest())
            this.bannerContest.setSafeOnClickListener { onBannerClicked(myVendors, it) }
        }
    }

    private fun VendorsHeaderBinding.bindHeader(title: String?, hired: Int, total: Int) {
        if (title != null) setMessage(title)

        val description = this.root.resources.getString(
            StringRes.hiredVendorsProgress,
            hired,
            total
        )
        // When hired is 0, the no-vendors prefix is placed before the progress phrase, separated
        // by a space; otherwise the phrase stands alone.
        this.progressText.text =
            if (hired == 0) this.root.resources.getString(
                StringRes.noVendorsHiredPrefix
            ) + " $description" else description

        this.progressBar.apply {
            // max is set before progress, so a hired value up to total is not clamped by an older,
            // smaller max.
            max = total
            progress = hired
        }
    }

    private fun bindContest(contest: Contest?) = binding.textContests.run {
        if (contest != null) {
            // The link label is appended after the text, or nothing is appended if the link or
            // label is missing, which leaves a trailing space.
            html("${contest.text()} ${contest.link()?.label().orEmpty()}")
        }
    }

    fun setSelectionListener(listener: ((String) -> Unit)?) {
        selectionListener = listener
    }
}
