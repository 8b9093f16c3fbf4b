/*
 * Holds one vendor-list section: a title, a progress bar with a subtitle, and a three-column grid
 * of vendor cards fed by a lazily built adapter. Construction wires up the click listeners and the
 * grid, and later binding goes through the setters. The max and progress properties read and write
 * the progress bar directly, so the bar itself is where the count is stored.
 */
package app.ui.vendorlist

import android.animation.ValueAnimator
import android.text.SpannableStringBuilder
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.vendors.entity.CardEntity
import app.card.state.ScreenState
import app.databinding.VendorListBinding
import vendors.MyVendorCardAdapter

class VendorListViewHolder(
    val binding: VendorListBinding,
    private val searchAction: (() -> Unit)?,
    private val onItemSelected: ((CardEntity) -> Unit)?
) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Created during init, since setupRecyclerView reads it there. Item taps go to onItemSelected.
     */
    val adapter: MyVendorCardAdapter by lazy {
        MyVendorCardAdapter(onItemSelected = onItemSelected)
    }
    private var styledSubtitle: SpannableStringBuilder? = null
    /**
     * The running count-up of the progress, cancelled before the holder animates again.
     */
    var progressAnimator: ValueAnimator? = null
    /**
     * ProgressBar keeps progress within its max, so set max first when both change.
     */
    var max: Int
        get() = binding.pbProgress.max
        set(value) { binding.pbProgress.max = value }
    var progress: Int
        get() = binding.pbProgress.progress
        set(value) { binding.pbProgress.progress = value }

    private var primaryAction: (() -> Unit)? = null

    private var state: ScreenState = ScreenState.Empty

    /**
     * Both the banner and the search icon call searchAction. The title calls whichever
     * primaryAction is current at the time of the click.
     */
    init {
        binding.tvTitle.setOnClickListener(::onPrimaryClick)
        binding.clBanner.setOnClickListener(::onBannerClick)
        binding.ivSearch.setOnClickListener(::onSearchClick)

        setupRecyclerView(binding.rvVendorList, adapter)
    }

    private fun onPrimaryClick(view: View) {
        primaryAction?.invoke()
    }

    private fun onBannerClick(view: View) {
        searchAction?.invoke()
    }

    private fun onSearchClick(view: View) {
        searchAction?.invoke()
    }

    fun setupRecyclerView(view: RecyclerView, myVendorAdapter: MyVendorCardAdapter) {
        view.also {
            it.adapter = myVendorAdapter
            it.layoutManager = GridLayoutManager(it.context, 3)
        }
    }

    fun setItems(items: List<CardEntity>) {
        adapter.replaceItems(items)
    }

    /**
     * Redraws every grid item. bindEntity calls it right after setItems.
     */
    fun refreshAdapter() {
        adapter.notifyDataSetChanged()
    }

    fun setPrimaryAction(action: (() -> Unit)?) {
        primaryAction = action
    }

    fun setTitle(value: String?) {
        binding.tvTitle.text = value
    }

    fun setSubtitle(value: String?) {
        binding.tvProgress.text = value
    }

    fun setStyledSubtitle(value: SpannableStringBuilder?) {
        styledSubtitle = value
        binding.tvProgress.text = styledSubtitle
    }

    fun setButtonAction(value: (() -> Unit)?) {
        binding.actionView.action = value
    }

    /**
     * State starts as Empty and is passed on to stateView each time it is set.
     */
    fun setState(value: ScreenState) {
        state = value
        binding.stateView.setState(state)
    }
}
