/*
 * Shows an optional title string as a list row for the flexible adapter, which builds a
 * TitleViewHolder over the inflated binding and passes it the title and click callback on each
 * bind.
 */
package guestlist.items

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bravatec.android.lib.flexible_adapter.FlexibleAdapter
import com.bravatec.android.lib.flexible_adapter.items.AbstractFlexibleItem
import com.bravatec.android.lib.flexible_adapter.items.IFlexible
import guestlist.databinding.TitleBinding
import guestlist.ui.viewholders.TitleViewHolder

class TitleItem(
    val title: String?,
    val onClick: (() -> Unit)?
) : AbstractFlexibleItem<TitleViewHolder>() {

    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>, holder: TitleViewHolder, position: Int, payloads: List<Any>) {
        with(holder) {
            bind(title, onClick)
        }
    }

    override fun getLayoutRes(): Int = TitleViewHolder.layoutRes()

    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>): TitleViewHolder
            = TitleViewHolder(TitleBinding.bind(view), adapter)

    /**
     * Both title and callback must be equal, the callback by identity when it is a lambda.
     */
    override fun equals(other: Any?): Boolean {
        return other is TitleItem
                && title == other.title
                && onClick == other.onClick
    }

    override fun hashCode(): Int {
        // A null title or callback hashes to 0 through Kotlin's nullable hashCode, so an item with
        // neither hashes to 0.
        var result = title.hashCode()
        result += onClick.hashCode()
        return result
    }
}
