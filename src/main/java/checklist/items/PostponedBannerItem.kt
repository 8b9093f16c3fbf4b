/*
 * Wraps a postponed banner and its optional click and close callbacks as a non-swipeable list row,
 * handing all three to PostponedBannerViewHolder on every bind. Two items are equal only when the
 * banner and both callbacks are equal, and callbacks compare with their own equals, which for
 * lambdas is usually identity.
 */
package checklist.items

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.checklist.viewholders.PostponedBannerViewHolder
import com.bravatec.android.lib.flexible_adapter.FlexibleAdapter
import com.bravatec.android.lib.flexible_adapter.items.AbstractFlexibleItem
import com.bravatec.android.lib.flexible_adapter.items.IFlexible
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.viewmodel.entities.TaskResponse

/**
 * Item showing the postponed banner. Its callbacks may be null and are passed to the holder as
 * they are.
 */
internal class PostponedBannerItem(
    val banner: TaskResponse.PostponedBanner,
    private val onClick: (() -> Unit)?,
    private val onClose: (() -> Unit)?
) : AbstractFlexibleItem<PostponedBannerViewHolder>() {

    init {
        isSwipeable = false
    }

    override fun equals(other: Any?): Boolean =
        other is PostponedBannerItem
                && banner == other.banner
                && onClick == other.onClick
                && onClose == other.onClose

    /**
     * Sum of the three hashes; a null callback contributes 0, since hashCode on a null reference
     * returns 0 in Kotlin.
     */
    override fun hashCode(): Int =
        banner.hashCode() +
                onClick.hashCode() +
                onClose.hashCode()


    override fun getLayoutRes(): Int =
        PostponedBannerViewHolder.LAYOUT_RES

    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>,
        holder: PostponedBannerViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Binds fully on each call; payloads are ignored.
        holder.bind(
            banner = banner,
            onClick = onClick,
            onClose = onClose
        )
    }

    override fun createViewHolder(
        view: View,
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>
    ): PostponedBannerViewHolder =
        PostponedBannerViewHolder(view, adapter)
}
