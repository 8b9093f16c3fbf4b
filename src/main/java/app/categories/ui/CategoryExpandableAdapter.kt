/*
 * Shows categories as expandable groups whose children are subcategory rows, with each group row
 * pinned as a sticky header. Groups come from the presenter's suggestions, or an empty list
 * without a presenter. Holders hand binding to CategoriesSearchView and the standalone
 * SubcategoryViewHolder, passing the presenter along. A group click either opens the provider list
 * or drives the library's expand and collapse by scrolling to the row and clicking its holder. All
 * holders share the stored RecyclerView and the spotlightsVisible flag.
 */
package app.categories.ui

import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import categories.Category as Category2
import categories.SubCategoryItem
import com.jay.widget.StickyHeaders
import com.thoughtbot.expandablerecyclerview.ExpandableRecyclerViewAdapter
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup
import com.thoughtbot.expandablerecyclerview.models.ExpandableList
import com.thoughtbot.expandablerecyclerview.models.ExpandableListPosition
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder
import layouts.LayoutIds
import providers.ProviderSearchView

class CategoryExpandableAdapter(
    private val presenter: ProviderSearchView?,
    private val isNativeVendorWithSpotlightsCatalog: Boolean
) : ExpandableRecyclerViewAdapter<CategoryExpandableAdapter.CategoryViewHolder, CategoryExpandableAdapter.SubcategoryViewHolder>(presenter?.getSuggestions() ?: ArrayList()), StickyHeaders {
    /**
     * Set in onAttachedToRecyclerView; until then the scroll and programmatic click in
     * onCategoryClick do nothing.
     */
    private var recyclerView: RecyclerView? = null
    /**
     * Last visibility reported by any header's search view; every later bind reuses it, so
     * recycled headers show the same state.
     */
    private var spotlightsVisible = false

    private val onSpotlightsChanged: (Boolean) -> Unit = {
        spotlightsVisible = it
    }

    private val groups: ExpandableList?
        get() = expandableList

    /**
     * Toggles only groups that are not open yet, so calling it again changes nothing.
     */
    fun expandFilteredGroups() {
        groups?.groups?.forEach {
            if (!isGroupExpanded(groups?.getFlattenedGroupIndex(it) ?: -1)) {
                toggleGroup(groups!!.getFlattenedGroupIndex(it))
            }
        }
    }

    /**
     * Binds only when childIndex is within both subcategories and items, and the end flag is taken
     * from items: with three items, childIndex 2 is the last row. A group that is not a Category2,
     * or has null lists, leaves the holder as it was.
     */
    override fun onBindChildViewHolder(holder: SubcategoryViewHolder, flatPosition: Int, group: ExpandableGroup<*>, childIndex: Int) {
        (group as? Category2)?.let { category ->
            category.subcategories?.takeIf { childIndex < it.size }?.let { items ->
                category.items?.takeIf { it.isNotEmpty() && childIndex < it.size }?.let {
                    val isAtTheEndOfTheCategory = it.size - 1 == childIndex
                    holder.bind(items[childIndex], isAtTheEndOfTheCategory)
                }
            }
        }
    }

    override fun onBindGroupViewHolder(holder: CategoryViewHolder, flatPosition: Int, group: ExpandableGroup<*>) {
        holder.bind(group as Category2)
    }

    override fun onCreateChildViewHolder(parent: ViewGroup, viewType: Int): SubcategoryViewHolder =
        SubcategoryViewHolder(LayoutInflater.from(parent.context).inflate(LayoutIds.subcategoryItem, parent, false))

    override fun onCreateGroupViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder =
        CategoryViewHolder(LayoutInflater.from(parent.context).inflate(LayoutIds.categoryItem, parent, false))

    // Position type 2 marks a group row
    override fun isStickyHeader(position: Int) = ExpandableListPosition.GROUP == groups!!.getUnflattenedPosition(position).type

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    inner class SubcategoryViewHolder(itemView: View) : ChildViewHolder(itemView) {
        private val itemBinder = app.categories.ui.SubcategoryViewHolder(presenter, itemView)

        fun bind(subcategory: SubCategoryItem, isAtTheEndOfTheCategory: Boolean) = itemBinder.bind(subcategory, isAtTheEndOfTheCategory)
    }

    inner class CategoryViewHolder(itemView: View) : GroupViewHolder(itemView) {
        val subcategoriesView: CategoriesSearchView? =
            CategoriesSearchView(presenter, itemView, isNativeVendorWithSpotlightsCatalog)

        override fun collapse() {
            super.collapse()
            subcategoriesView?.rotateArrowUp(false)
        }

        override fun expand() {
            super.expand()
            subcategoriesView?.rotateArrowDown(false)
        }

        fun bind(category: Category2) {
            subcategoriesView?.bindCategory(category)
            // The shared callback lets any header update spotlightsVisible, which the next line
            // reads to choose the search box state.
            subcategoriesView?.setOnVisibilityChange(onSpotlightsChanged)
            if (spotlightsVisible) subcategoriesView?.showSearchBox() else subcategoriesView?.collapseTopSearch()
            itemView.setOnClickListener {
                onCategoryClick(category, it)
            }
        }

        /**
         * Only an ITEM with no subcategories counts as single; such rows open the provider list
         * instead of expanding.
         */
        fun isSingleItem(category: Category2): Boolean =
            (Category2.CategoryItemType.ITEM == category.type && category.subcategories.isNullOrEmpty())

        private fun onCategoryClick(category: Category2, view: View) {
            if (isSingleItem(category)) {
                presenter?.openProviderList(category.name, category.id, category.groupId, category.subgroupId)
            } else {
                val clickedCategoryIndex = groups!!.getFlattenedGroupIndex(category)
                // An open group is scrolled into view first, and the click waits 50 ms so the row
                // can be laid out before its holder is looked up; a closed group is clicked at
                // once.
                if (category.isExpanded()) {
                    recyclerView?.scrollToPosition(clickedCategoryIndex)
                    Handler(Looper.getMainLooper()).postDelayed({
                        scrollAndExpandDelayed(view, clickedCategoryIndex)
                    }, 50)
                } else scrollToAndClick(view, clickedCategoryIndex)
            }
        }

        private fun scrollAndExpandDelayed(view: View, clickedCategoryIndex: Int) {
            scrollToAndClick(view, clickedCategoryIndex)
        }

        /**
         * findViewHolderForAdapterPosition gives null when the row is not laid out, and then
         * nothing happens; otherwise the holder's own onClick goes through the library's toggle.
         */
        fun scrollToAndClick(view: View, clickedCategoryIndex: Int) {
            val recyclerViewHolder =
                (recyclerView?.findViewHolderForAdapterPosition(clickedCategoryIndex) as? GroupViewHolder)
            recyclerViewHolder?.onClick(view)
        }
    }
}
