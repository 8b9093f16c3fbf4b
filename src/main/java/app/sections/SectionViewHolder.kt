/*
 * Shows a section of deals: a header, an action button, and a nested list of cards, built on
 * SkeletonViewHolder so the section can show a loading state. bindSection copies a DealsEntity
 * into the header texts and items. Setting items switches between the list and an empty card,
 * reloads NestedItemAdapter and scrolls back to the start. itemClickListener makes each card
 * checkable once: the entity is marked, its CardViewHolder animates, and then the listener or
 * onClick runs. The items list is the state that this click handler reads.
 */
package app.sections

import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import app.card.state.ScreenState
import app.deals.DealItemEntity
import app.deals.DealsEntity
import app.nested.NestedItemAdapter
import app.resources2.DimensRes
import app.resources2.StringRes
import app.sections.databinding.SectionBinding
import app.survey.skeleton.SkeletonViewHolder
import com.bravatec.android.lib.android.extensions.addSpaceBetweenItems
import com.bravatec.android.lib.android.extensions.visibleOrGone

internal class SectionViewHolder(
    private val binding: SectionBinding
) : SkeletonViewHolder(
    binding.root,
    binding.content,
    binding.root.resources.getDimensionPixelOffset(DimensRes.skeleton_height)
) {
    private val adapter = NestedItemAdapter()

    init {
        // Stable ids are needed because the click handler finds card views with
        // findViewHolderForItemId, using the item id as a Long.
        adapter.setHasStableIds(true)
        binding.recyclerView.apply {
            adapter = this@SectionViewHolder.adapter
            addSpaceBetweenItems(itemView.context.resources.getDimensionPixelSize(DimensRes.items_spacing))
        }
        // This is placeholder header text until bindSection replaces it.
        message = binding.root.context.getString(StringRes.default_section_title)
    }

    override var state: ScreenState
        get() = super.state
        set(value) {
        // The base setter runs first, and only then is the spacing adjusted for the new state.
        super.state = value
        with(binding) {
            val isLoading = value == ScreenState.Loading
            headerLayout.root.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                setMargins(
                    leftMargin,
                    topMargin,
                    rightMargin,
                    if (isLoading) 0 else root.resources.getDimensionPixelOffset(DimensRes.section_spacing)
                )
            }
            // While loading, the spacing moves from the header margin to the content padding.
            content.setPadding(
                content.paddingLeft,
                if (isLoading) root.resources.getDimensionPixelOffset(DimensRes.section_spacing) else 0,
                content.paddingRight,
                content.paddingBottom
            )
        }
    }

    fun bindSection(section: DealsEntity) = with(section) {
        // message receives the section's title, while this holder's title receives its subtitle.
        message = title
        this@SectionViewHolder.title = subtitle
        actionTitle = linkText
        this@SectionViewHolder.items = items
    }

    var actionTitle: String?
        get() = TODO()
        set(value) {
            binding.actionButton.text = value
        }
    var title: String?
        get() = TODO()
        set(value) {
            binding.titleText.text = value
        }
    /**
     * The adapter receives the new list before the field is assigned. The click handler reads
     * items at the moment of the click.
     */
    var items: List<DealItemEntity> = listOf()
        set(value) {
            updateVisibility(value.isNotEmpty())
            adapter.submitItems(value)
            // Every assignment redraws the whole nested list.
            adapter.notifyDataSetChanged()
            // A new list starts at its first card instead of keeping the old scroll offset.
            binding.recyclerView.scrollToPosition(0)
            field = value
        }
    var actionClickListener: (() -> Unit)?
        get() = TODO()
        set(value) {
            binding.actionButton.onClick = value
        }
    /**
     * Each assignment installs a new handler on the adapter that captures value; the backing field
     * only records it.
     */
    var itemClickListener: ((Int) -> Unit)? = null
        set(value) {
            adapter.setOnItemClick {
                val viewHolder =
                    binding.recyclerView.findViewHolderForItemId(it.toLong()) as? CardViewHolder
                // The item is found by id. For example, if id 42 is tapped and the third item has
                // id 42, position is 2.
                val position = items.indexOfFirst { item -> item.id == it }
                // A card that is already checked ignores clicks, matching its disabled button.
                if (items[position].isChecked) {
                    return@setOnItemClick
                }
                // Only a card whose view holder is currently found is marked and animated.
                // Otherwise only onClick runs and the item stays unchecked.
                if (viewHolder != null) {
                    items[position].isChecked = true
                    viewHolder.setChecked(true, true)
                    if (value != null) {
                        value(it)
                    } else {
                        // With no listener set, a checked card falls back to the holder's onClick.
                        onClick?.invoke()
                    }
                } else {
                    onClick?.invoke()
                }
            }
            field = value
        }

    /**
     * An empty list shows emptyCard in place of listContent.
     */
    fun updateVisibility(hasItems: Boolean) = with(binding) {
        listContent.visibleOrGone(hasItems)
        emptyCard.visibleOrGone(hasItems.not())
    }
}
