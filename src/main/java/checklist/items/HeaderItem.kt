/*
 * Shows the checklist header as a single adapter row: the adapter builds a HeaderViewHolder with
 * the layout from getLayoutRes, and each bind gives the holder the LiveData itself rather than its
 * current value.
 */
package checklist.items

import android.view.View
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import app.checklist.viewholders.HeaderViewHolder
import com.bravatec.android.lib.flexible_adapter.FlexibleAdapter
import com.bravatec.android.lib.flexible_adapter.items.AbstractFlexibleItem
import com.bravatec.android.lib.flexible_adapter.items.IFlexible
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.viewmodel.entities.Header

class HeaderItem(private val header: LiveData<Header>) :
    AbstractFlexibleItem<HeaderViewHolder>() {

    init {
        // Set once at construction; nothing here turns swiping back on.
        isSwipeable = false
    }

    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>,
        holder: HeaderViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        holder.bind(header)
    }

    override fun createViewHolder(
        view: View,
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>
    ) = HeaderViewHolder(view, adapter)

    override fun equals(other: Any?): Boolean {
        // Equality and hashCode rest only on the wrapped LiveData instance, so two items over the
        // same LiveData count as the same row whatever header it currently holds.
        return if (other is HeaderItem) {
            header == other.header
        } else {
            false
        }
    }

    override fun getLayoutRes(): Int = HeaderViewHolder.LAYOUT_RES

    override fun hashCode(): Int = header.hashCode()
}
