/*
 * Adapter row for one task inside a TaskGroupItem section, or a compact row when the task is null.
 * createViewHolder and getLayoutRes test the same cases in the same order: null task, then
 * generic, website and accommodation banners, and otherwise the expanded task. Following the same
 * order keeps the layout and holder class in agreement. The banner's current value is read
 * whenever either method makes its choice.
 */
package checklist.items

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import checklist.viewholders.AccommodationBannerViewHolder
import checklist.viewholders.CompactTaskViewHolder
import checklist.viewholders.ExpandedTaskViewHolder
import checklist.viewholders.GenericBannerViewHolder
import checklist.viewholders.TaskViewHolder
import checklist.viewholders.WebsiteBannerViewHolder
import com.bravatec.android.lib.flexible_adapter.FlexibleAdapter
import com.bravatec.android.lib.flexible_adapter.items.AbstractSectionableItem
import com.bravatec.android.lib.flexible_adapter.items.IFlexible
import net.wellavik.planner.multi.checklist.presentation.commons.models.Banner
import net.wellavik.planner.multi.checklist.presentation.commons.models.TaskItem

class TaskSubItem(
    val taskItem: TaskItem?,
    private val hasDateRange: Boolean
) : AbstractSectionableItem<TaskViewHolder, TaskGroupItem>(null) {

    /**
     * Reassigned on every bind: it holds the binding adapter when that adapter is an
     * OffersAdapter, and null otherwise.
     */
    var sectionAdapter: OffersAdapter? = null

    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>,
        holder: TaskViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        sectionAdapter = adapter as? OffersAdapter
        (adapter.getItem(position) as? TaskSubItem)?.let {
            // Binds the task of the item found at this position, but uses this item's hasDateRange
            // flag.
            holder.bind(it.taskItem, hasDateRange)
        }
    }

    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>) = when {
        taskItem == null -> CompactTaskViewHolder(view, adapter)
        taskItem.banner.value is Banner.Generic -> GenericBannerViewHolder(view, adapter)
        taskItem.banner.value is Banner.Website -> WebsiteBannerViewHolder(view, adapter)
        taskItem.banner.value is Banner.Accommodation -> AccommodationBannerViewHolder(
            view,
            adapter
        )
        else -> ExpandedTaskViewHolder(view, adapter)
    }

    override fun equals(other: Any?): Boolean {
        // Items match by taskId alone. Two items with null tasks are also equal, since both sides
        // give null.
        return other is TaskSubItem && taskItem?.taskId == other.taskItem?.taskId
    }

    override fun getLayoutRes() = when {
        taskItem == null -> CompactTaskViewHolder.layoutRes()
        taskItem.banner.value is Banner.Generic -> GenericBannerViewHolder.layoutRes()
        taskItem.banner.value is Banner.Website -> WebsiteBannerViewHolder.layoutRes()
        taskItem.banner.value is Banner.Accommodation -> AccommodationBannerViewHolder.layoutRes()
        else -> ExpandedTaskViewHolder.layoutRes()
    }

    /**
     * A null task or null taskId hashes to 0 through Kotlin's nullable hashCode, which keeps the
     * hash in step with equals.
     */
    override fun hashCode() = taskItem?.taskId.hashCode()
}
