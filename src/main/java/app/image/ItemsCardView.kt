/*
 * Binds a card with a clickable title, a subtitle and a list of WebsiteItemEntity items shown
 * through an OffersAdapter. The adapter and item spacing are attached once in init, and each new
 * items list fully refreshes the adapter.
 */
package app.image

import android.view.View
import com.bravatec.android.lib.android.extensions.addSpaceBetweenItems
import cards.ItemsCardBinding
import offers.OffersAdapter
import website.WebsiteItemEntity
import app.resources2.R

public class ItemsCardView(view: View) {

    private val itemAdapter: OffersAdapter = OffersAdapter()

    private val binding: ItemsCardBinding = ItemsCardBinding.bind(view)

    public var title: String? = null
        public set(value) {
            binding.title.text = value
            field = value
        }

    public var subtitle: String? = null
        public set(value) {
            binding.subtitle.text = value
        }

    public var items: List<WebsiteItemEntity> = emptyList()
        public set(value) {
            itemAdapter.setItems(value)
            // A full refresh is used, and the list then scrolls back so the new items are shown
            // from the first one.
            itemAdapter.notifyDataSetChanged()
            binding.items.scrollToPosition(0)
            field = value
        }

    public var onActionClick: (() -> Unit)? = null
        public set(value) {
            // The action callback is bound to the title view, captured at the time it is set.
            binding.title.setSafeOnClickListener { value?.invoke() }
            field = value
        }

    init {
        initView()
    }

    /**
     * Item clicks are passed to the adapter, which holds the callback.
     */
    public fun setOnItemClick(value: ((item: WebsiteItemEntity) -> Unit)?) {
        itemAdapter.setOnItemClick(value)
    }

    private fun initView() {
        with(binding) {
            items.adapter = itemAdapter
            // The spacing between items comes from the item_spacing dimension, converted to
            // pixels.
            items.addSpaceBetweenItems(items.context.resources.getDimensionPixelSize(R.dimen.item_spacing))
        }
    }
}
