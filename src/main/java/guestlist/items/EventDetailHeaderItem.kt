/*
 * Shows an event detail header as a list row for the flexible adapter, which inflates the holder's
 * layout, builds an EventDetailHeaderViewHolder over its binding and then binds the header data
 * and optional click callback into it.
 */
package guestlist.items

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bravatec.android.lib.flexible_adapter.FlexibleAdapter
import com.bravatec.android.lib.flexible_adapter.items.AbstractFlexibleItem
import com.bravatec.android.lib.flexible_adapter.items.IFlexible
import guestlist.databinding.EventDetailHeaderBinding
import guestlist.ui.viewholders.EventDetailHeaderViewHolder
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.detail.model.EventDetailHeader

class EventDetailHeaderItem(
    val data: EventDetailHeader,
    val onClick: (() -> Unit)?
) : AbstractFlexibleItem<EventDetailHeaderViewHolder>() {

    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>, holder: EventDetailHeaderViewHolder, position: Int, payloads: List<Any>) {
        with(holder) {
            bind(data, onClick)
        }
    }

    override fun getLayoutRes(): Int = EventDetailHeaderViewHolder.layoutRes()

    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>): EventDetailHeaderViewHolder
            = EventDetailHeaderViewHolder(EventDetailHeaderBinding.bind(view), adapter)

    /**
     * Items match only when both data and callback are equal; a lambda compares by identity, so a
     * freshly created callback makes the item differ even with the same data.
     */
    override fun equals(other: Any?): Boolean {
        return other is EventDetailHeaderItem
                && data == other.data
                && onClick == other.onClick
    }

    /**
     * A null callback adds 0 through Kotlin's nullable hashCode, so equal items still give equal
     * hashes.
     */
    override fun hashCode(): Int {
        var result = data.hashCode()
        result += onClick.hashCode()
        return result
    }
}
