/*
 * Shows one section of dresses as a skeleton-capable holder. The constructor hands
 * SkeletonViewHolder the root, the content view and a pixel offset. The list is fed by a
 * MenuAdapter owned by this holder. bindSection sets the inherited message to the section title,
 * builds the button label, and replaces the list contents.
 */
package ui

import bindings.NestedListBinding
import com.bravatec.android.lib.android.extensions.addSpaceBetweenItems
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import dresses.model.DressItemEntity
import dresses.model.DressesEntity
import app.profile.menu.MenuAdapter
import app.resources2.DimensRes
import app.resources2.StringRes
import app.survey.skeleton.SkeletonViewHolder

internal class NestedListHolder(
    val binding: NestedListBinding,
) : SkeletonViewHolder(binding.root, binding.content, binding.root.resources.getDimensionPixelOffset(DimensRes.contentOffset)) {

    /**
     * Created per holder and attached to the RecyclerView in init, so all list updates go through
     * this instance.
     */
    private val adapter = MenuAdapter()

    private var items: List<DressItemEntity> = emptyList()

    var buttonText: String?
        get() = binding.button.text?.toString()
        set(value) {
            binding.button.text = value
        }

    /**
     * The getter always returns null. Each assignment installs a click listener that invokes the
     * action only when it is non-null.
     */
    var setOnButtonClick: (() -> Unit)?
        @Deprecated("Write-only") get() = null
        set(value) {
            binding.button.setSafeOnClickListener { value?.invoke() }
        }

    /**
     * Forwards the callback to the adapter, which passes a String to it on item clicks.
     */
    var setItemCallback: ((deepLinks: String) -> Unit)?
        @Deprecated("Write-only") get() = null
        set(value) {
            adapter.itemClickListener = value
        }

    init {
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addSpaceBetweenItems(itemView.context.resources.getDimensionPixelSize(DimensRes.itemSpacing))
        // The description is copied from the button text once, at construction. Later buttonText
        // changes do not update it.
        binding.button.contentDescription = buttonText
        // A default message from resources is shown until bindSection replaces it with the section
        // title.
        message = binding.root.context.getString(StringRes.sectionMessage)
    }

    fun bindSection(section: DressesEntity) {
        message = section.title
        // The count is appended only when positive. For example, buttonTitle "Favorites" with 3
        // gives "Favorites (3)", and with 0 gives "Favorites".
        buttonText = section.numOfFavoriteDresses.takeIf { it > 0 }
            ?.let { "${section.buttonTitle} ($it)" }
            ?: section.buttonTitle
        setItems(section.dressItems)
    }

    /**
     * Replaces the whole list and redraws every row. It then scrolls back to the first item so a
     * new list does not keep the old scroll position.
     */
    fun setItems(value: List<DressItemEntity>) {
        adapter.setItems(value)
        adapter.notifyDataSetChanged()
        binding.recyclerView.scrollToPosition(0)
        items = value
    }
}
