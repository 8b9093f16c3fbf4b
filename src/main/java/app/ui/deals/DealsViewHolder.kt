/*
 * Shows a titled carousel of deals in a list row, and isChecked switches between the carousel and
 * a check-mark panel. Items and item clicks go to one DealsAdapter made at construction.
 * startDealRemoval marks a visible item checked, then removes it 500 ms later on the main thread
 * and calls the retry action once the adapter is empty.
 */
package app.ui.deals

import android.os.Handler
import android.os.Looper

import androidx.recyclerview.widget.RecyclerView

import app.card.state.ScreenState
import app.databinding.DealsViewBinding
import app.deals.DealItemEntity
import app.deals.adapter.DealsAdapter
import app.ui.gesture.DimenResources

import com.bravatec.android.lib.android.extensions.addSpaceBetweenItems
import com.bravatec.android.lib.android.extensions.visibleOrGone

class DealsViewHolder(
    private val viewBinding: DealsViewBinding,
    val trackingEvent: String
) : RecyclerView.ViewHolder(viewBinding.root) {

    /**
     * True shows only the check-mark layout, and false shows the subtitle, the view-all link and
     * the deals list.
     */
    var isChecked: Boolean = false
        set(value) {
            field = value
            viewBinding.tvSubtitle.visibleOrGone(!value)
            viewBinding.txtViewAll.visibleOrGone(!value)
            viewBinding.rvDeals.visibleOrGone(!value)
            viewBinding.layoutCheckMark.visibleOrGone(value)
        }

    var title: String? = null
        set(value) {
            field = value
            viewBinding.title.text = value
        }

    var subtitle: String? = null
        set(value) {
            field = value
            viewBinding.tvSubtitle.text = value
        }

    var clickAction: (() -> Unit)? = null

    var state: ScreenState = ScreenState.Empty
        set(value) {
            field = value
            viewBinding.customContainer.setState(value)
        }

    private val adapter: DealsAdapter by lazy { DealsAdapter() }

    /**
     * Touching adapter here creates the lazy DealsAdapter at once, so items and listeners set
     * later all go to this one instance.
     */
    init {
        viewBinding.txtViewAll.setOnClickListener { clickAction?.invoke() }
        viewBinding.rvDeals.setupRecyclerView(adapter)
    }

    /**
     * Does nothing unless the item's row is currently laid out as a DealItemViewHolder. The
     * position is read before the delay and reused for notifyItemRemoved, and an id missing from
     * the adapter runs retryGetAction at once.
     */
    fun startDealRemoval(itemId: Int, retryGetAction: () -> Unit) {
        val position = adapter.indexOfItemId(itemId)
        val itemView = viewBinding.rvDeals.findViewHolderForLayoutPosition(position)
        if (itemView is DealItemViewHolder) {
            adapter.findItemById(itemId)?.let { dealItem ->
                dealItem.isChecked = true
                adapter.notifyDataSetChanged()
                Handler(Looper.getMainLooper()).postDelayed({
                    adapter.removeItemById(itemId)
                    adapter.notifyItemRemoved(position)
                    if (adapter.itemCount == 0) {
                        retryGetAction()
                    }
                }, 500)
            } ?: retryGetAction()
        }
    }

    fun setCheckMarkAction(action: (() -> Unit)?) {
        viewBinding.checkMark.action = action
    }

    fun setItemSelectedListener(listener: ((Int) -> Unit)?) {
        adapter.onItemClickListener = listener
    }

    fun setItems(items: List<DealItemEntity>) = adapter.setItems(items)

    fun refreshAdapter() = adapter.notifyDataSetChanged()

    fun RecyclerView.setupRecyclerView(adapter: DealsAdapter) {
        this.adapter = adapter
        addSpaceBetweenItems(itemView.context.resources.getDimensionPixelSize(DimenResources.ITEM_SPACING))
    }
}
