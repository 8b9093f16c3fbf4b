/*
 * Defines a non-swipeable checklist row that reuses the checklist view holder and layout but binds
 * nothing. Every placeholder equals every other and shares one hash code, so the adapter treats
 * any two as the same item when comparing them.
 */
package checklist.items

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.checklist.viewholders.ChecklistViewHolder
import com.bravatec.android.lib.flexible_adapter.FlexibleAdapter
import com.bravatec.android.lib.flexible_adapter.items.AbstractFlexibleItem
import com.bravatec.android.lib.flexible_adapter.items.IFlexible

internal class ChecklistPlaceholderItem :
    AbstractFlexibleItem<ChecklistViewHolder>() {

    init {
        isSwipeable = false
    }

    override fun equals(other: Any?): Boolean =
        other is ChecklistPlaceholderItem

    /**
     * Hash of the class object, constant across instances to stay consistent with equals.
     */
    override fun hashCode(): Int =
        ChecklistPlaceholderItem::class.java.hashCode()

    override fun getLayoutRes(): Int =
        ChecklistViewHolder.LAYOUT_RES

    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>,
        holder: ChecklistViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // The placeholder has no data to bind
    }

    override fun createViewHolder(
        view: View,
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>
    ): ChecklistViewHolder =
        ChecklistViewHolder(view, adapter)
}
