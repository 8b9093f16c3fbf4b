/*
 * Presents a single action row for the flexible adapter: the adapter inflates the layout
 * ActionViewHolder names, wraps that view's ActionBinding in a new holder, and on each bind passes
 * the optional click callback to it.
 */
package guestlist.items

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bravatec.android.lib.flexible_adapter.FlexibleAdapter
import com.bravatec.android.lib.flexible_adapter.items.AbstractFlexibleItem
import com.bravatec.android.lib.flexible_adapter.items.IFlexible
import guestlist.databinding.ActionBinding
import guestlist.ui.viewholders.ActionViewHolder

class ActionItem(
    val onClick: (() -> Unit)?
) : AbstractFlexibleItem<ActionViewHolder>() {

    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>, holder: ActionViewHolder, position: Int, payloads: List<Any>) {
        with(holder) {
            bind(onClick)
        }
    }

    override fun getLayoutRes(): Int = ActionViewHolder.layoutRes()

    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>): ActionViewHolder
            = ActionViewHolder(ActionBinding.bind(view), adapter)

    /**
     * Any two ActionItems are equal whatever their callbacks, and hashCode returns the class hash
     * to match.
     */
    override fun equals(other: Any?): Boolean {
        return other is ActionItem
    }

    override fun hashCode(): Int = ActionItem::class.java.hashCode()

}
