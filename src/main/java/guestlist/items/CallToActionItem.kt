/*
 * Represents a call-to-action row whose only state is an optional click callback. The holder binds
 * over a CallToActionBinding and receives the callback, or null, on every bind. Both equality and
 * the hash depend solely on that callback.
 */
package guestlist.items

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bravatec.android.lib.flexible_adapter.FlexibleAdapter
import com.bravatec.android.lib.flexible_adapter.items.AbstractFlexibleItem
import com.bravatec.android.lib.flexible_adapter.items.IFlexible
import guestlist.databinding.CallToActionBinding
import guestlist.ui.viewholders.ClickableViewHolder

class CallToActionItem(private val onClick: (() -> Unit)?) :
AbstractFlexibleItem<ClickableViewHolder>() {

override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>,
        holder: ClickableViewHolder,
        position: Int,
        payloads: MutableList<Any>
) {
    // The callback may be null and is passed on unchanged, so the holder decides what a null
    // means.
    holder.bind(onClick)
}

override fun createViewHolder(
        view: View,
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>
) = ClickableViewHolder(CallToActionBinding.bind(view), adapter)

override fun getLayoutRes() = ClickableViewHolder.viewType

override fun hashCode(): Int {
    // Kotlin's nullable hashCode gives 0 for a null callback, so every item built without a
    // callback hashes to 0.
    return onClick.hashCode()
}

override fun equals(other: Any?): Boolean {
    // Two items that both have a null callback count as equal.
    return if (other is CallToActionItem) onClick == other.onClick else false
}
}
