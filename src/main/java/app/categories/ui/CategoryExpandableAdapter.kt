package app.categories.ui

import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import categorymodel.Category2
import categorymodel.SubCategoryItem
import layouts.LayoutIds
import zalnonia.ProviderSearchView

class CategoryExpandableAdapter(
    private val presenter: ProviderSearchView?,
    private val isNativeVendorWithSpotlightsCatalog: Boolean
) : nz.b_2<CategoryExpandableAdapter.CategoryViewHolder, CategoryExpandableAdapter.SubcategoryViewHolder>(presenter?.getSuggestions() ?: ArrayList()), com.jay.widget.a_2 {
    private var recyclerView: RecyclerView? = null
    private var spotlightsVisible = false

    /**
     * One flag is shared by all category rows, so the search box state set by one row applies to
     * every row bound after it.
     */
    private val onSpotlightsChanged: (Boolean) -> Unit = {
        spotlightsVisible = it
    }

    private val groups: pz.b_2?
        get() = a

    fun expandFilteredGroups() {
        groups?.a?.forEach {
            if (o(groups?.b(it) ?: -1)) {
                y(it)
            }
        }
    }

    /**
     * A child is bound only when childIndex is in range of subcategories and of a non-empty items
     * list; otherwise the recycled holder keeps its old content. The last-row flag uses the items
     * size: with 3 items, childIndex 2 is last.
     */
    override fun q(holder: SubcategoryViewHolder, flatPosition: Int, group: pz.a_2<*>, childIndex: Int) {
        (group as? Category2)?.let { category ->
            category.subcategories?.takeIf { childIndex < it.size }?.let { items ->
                category.items?.takeIf { it.isNotEmpty() && childIndex < it.size }?.let {
                    val isAtTheEndOfTheCategory = it.size - 1 == childIndex
                    holder.bind(items[childIndex], isAtTheEndOfTheCategory)
                }
            }
        }
    }

    override fun r(holder: CategoryViewHolder, flatPosition: Int, group: pz.a_2<*>) {
        // Any group that is not a Category2 throws ClassCastException here.
        holder.bind(group as Category2)
    }

    override fun s(parent: ViewGroup, viewType: Int): SubcategoryViewHolder =
        SubcategoryViewHolder(LayoutInflater.from(parent.context).inflate(LayoutIds.subcategoryItem, parent, false))

    override fun t(parent: ViewGroup, viewType: Int): CategoryViewHolder =
        CategoryViewHolder(LayoutInflater.from(parent.context).inflate(LayoutIds.categoryItem, parent, false))

    // Position type 2 marks a group row
    override fun f(position: Int) = 2 == groups!!.d(position).d

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    inner class SubcategoryViewHolder(itemView: View) : qz.a_2(itemView) {
        private val itemBinder = app.categories.ui.SubcategoryViewHolder(presenter, itemView)

        fun bind(subcategory: SubCategoryItem, isAtTheEndOfTheCategory: Boolean) = itemBinder.bind(subcategory, isAtTheEndOfTheCategory)
    }

    inner class CategoryViewHolder(itemView: View) : qz.b_2(itemView) {
        val subcategoriesView: CategoriesSearchView? =
            CategoriesSearchView(presenter, itemView, isNativeVendorWithSpotlightsCatalog)

        override fun Q() {
            super.Q()
            subcategoriesView?.rotateArrowUp(false)
        }

        override fun R() {
            super.R()
            subcategoriesView?.rotateArrowDown(false)
        }

        fun bind(category: Category2) {
            subcategoriesView?.bindCategory(category)
            subcategoriesView?.setOnVisibilityChange(onSpotlightsChanged)
            // Each bind reapplies the shared flag, so recycled rows match the current search box
            // state.
            if (spotlightsVisible) subcategoriesView?.showSearchBox() else subcategoriesView?.collapseTopSearch()
            itemView.setOnClickListener {
                onCategoryClick(category, it)
            }
        }

        fun isSingleItem(category: Category2): Boolean =
            (Category2.CategoryItemType.ITEM == category.type && category.subcategories.isNullOrEmpty())

        private fun onCategoryClick(category: Category2, view: View) {
            // A plain item with no subcategories opens the provider list directly instead of
            // expanding.
            if (isSingleItem(category)) {
                presenter?.openProviderList(category.name, category.id, category.groupId, category.subgroupId)
            } else {
                val clickedCategoryIndex = groups!!.b(category)
                // An expanded group is first scrolled into view and clicked 50 ms later, giving
                // the RecyclerView time to lay out a holder at that position.
                if (category.isExpanded) {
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

        fun scrollToAndClick(view: View, clickedCategoryIndex: Int) {
            val recyclerViewHolder =
                (recyclerView?.findViewHolderForAdapterPosition(clickedCategoryIndex) as? qz.b_2)
            recyclerViewHolder?.onClick(view)
        }
    }
}
