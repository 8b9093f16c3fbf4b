/*
 * A ConstraintLayout showing a title, an HTML subtitle, a button and a list of offer items backed
 * by OffersAdapter. The adapter is created lazily, but init already touches it while wiring the
 * RecyclerView, so it exists from construction onward. onItemSelected forwards to the adapter, so
 * item taps go to whoever set it there. set replaces the items and refreshes the whole list.
 */
package net.wellavik.launcher.presentation.homescreen.cards.factory.cards.websites.viewholder.layouts

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import databinding.WebsitesEmptyLayoutBinding
import app.ui.gesture.DimenResources
import com.bravatec.android.lib.android.extensions.addSpaceBetweenItems
import com.bravatec.android.lib.android.extensions.html
import website.WebsiteItemEntity
import adapters.OffersAdapter

class WebsitesEmptyLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = WebsitesEmptyLayoutBinding.inflate(LayoutInflater.from(context), /* parent = */ this, /* attachToParent = */ true)
    /**
     * Forced during init by setupRecyclerView, so the same instance serves the list and
     * onItemSelected.
     */
    val adapter: OffersAdapter by lazy { createAdapter() }

    var title: String?
        get() = binding.textTitle.text.toString()
        set(value) = binding.textTitle.setText(value)

    var subtitle: String?
        get() = binding.tvSubtitle.text.toString()
        set(value) = binding.tvSubtitle.html(value)

    var buttonTitle: String?
        get() = binding.button.text.toString()
        set(value) {
            binding.button.setText(value)
        }

    var buttonAction: (() -> Unit)? = null

    /**
     * Has no backing field; reads and writes go straight to the adapter's callback.
     */
    var onItemSelected: ((websiteEntity: WebsiteItemEntity) -> Unit)?
        get() = adapter.onItemSelected
        set(value) {
            adapter.onItemSelected = value
        }

    init {
        // binding is initialised above, so the RecyclerView exists when this runs.
        setupRecyclerView(recyclerView = binding.recyclerView, adapter = adapter)

        binding.button.setOnClickListener { onButtonClick(it) }
    }

    fun set(items: List<WebsiteItemEntity>) {
        adapter.setItems(items)
        // A full refresh redraws every row after the replacement, whatever changed.
        adapter.notifyDataSetChanged()
    }

    private fun onButtonClick(view: View) {
        buttonAction?.invoke()
    }

    private fun createAdapter() = OffersAdapter()

    /**
     * Public, so other code can attach the same adapter and spacing to another RecyclerView.
     */
    fun setupRecyclerView(recyclerView: RecyclerView, adapter: OffersAdapter) {
        recyclerView.adapter = adapter
        // getDimensionPixelSize turns the dimension resource into whole pixels for the spacing.
        recyclerView.addSpaceBetweenItems(recyclerView.context.resources.getDimensionPixelSize(DimenResources.spaceBetweenItems))
    }
}
