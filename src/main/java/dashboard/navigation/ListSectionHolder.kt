/*
 * Shows a list section as a skeleton-loading view holder whose content is a RecyclerView fed by an
 * ItemAdapter. The adapter is built lazily, first touched in init where it is attached to the list
 * with item spacing. Binding a ToolsStatsEntity replaces items, and the private setter pushes each
 * new list into the adapter and redraws it.
 */
package dashboard.navigation

import androidx.recyclerview.widget.RecyclerView
import com.bravatec.android.lib.android.extensions.addSpaceBetweenItems
import app.resources2.DimensRes
import app.survey.skeleton.SkeletonViewHolder
import app.tiles.ItemAdapter
import app.tools.stats.ItemAction
import app.tools.stats.ToolsStatsEntity
import app.tools.stats.ToolsStatsItemEntity
import dashboardbinding.ListSectionBinding

internal class ListSectionHolder(
    private val viewBinding: ListSectionBinding
) : SkeletonViewHolder(
    itemView = viewBinding.root,
    contentView = viewBinding.list,
    loadingViewHeight = viewBinding.root.resources.getDimensionPixelOffset(DimensRes.skeletonOffset)
) {

    private val adapter: ItemAdapter by lazy {
        createAdapter()
    }

    // region Setup

    init {
        // Reading adapter here creates the lazy ItemAdapter, so the list has its adapter and
        // spacing from construction on, before any bind.
        setupRecyclerView(viewBinding.list, adapter)
    }

    private fun createAdapter(): ItemAdapter = ItemAdapter()

    fun setupRecyclerView(recyclerView: RecyclerView, adapter: ItemAdapter) {
        recyclerView.adapter = adapter
        recyclerView.addSpaceBetweenItems(
            recyclerView.context.resources.getDimensionPixelSize(DimensRes.itemSpacing)
        )
    }

    // endregion

    // region Values

    var items: List<ToolsStatsItemEntity> = ArrayList()
        /**
         * Only bind can change items, which keeps the adapter's contents in step with this
         * property.
         */
        private set(value) {
            field = value
            adapter.setItems(value)
            // No diff is computed, so every bind redraws all rows, even when the new list equals
            // the old one.
            adapter.notifyDataSetChanged()
        }

    // endregion

    // region Actions

    fun ToolsStatsEntity.bind() {
        // Inside this extension the unqualified right-hand items resolves against the entity
        // receiver first, so the qualifier is needed to target the holder's property.
        this@ListSectionHolder.items = items
    }

    fun setOnItemClickListener(listener: ((String, ItemAction) -> Unit)?) {
        adapter.onItemClickListener = listener
    }

    // endregion
}
