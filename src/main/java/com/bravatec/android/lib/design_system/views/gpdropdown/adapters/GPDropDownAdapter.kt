/*
 * Shows a fixed list of dropdown entries in a RecyclerView, one inflated row per item.
 * onCreateViewHolder inflates each row with a cached inflater. onBindViewHolder passes the item,
 * whether it is the last one, and the shared click callback to the holder. The holder sets the
 * title and its alignment, shows an icon from the first available source, hides the divider on the
 * last row and checks only the row whose id matches selectedItemId.
 */
package com.bravatec.android.lib.design_system.views.gpdropdown.adapters

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.bravatec.android.lib.design_system.databinding.GpDropDownPickerItemBinding
import com.bravatec.android.lib.design_system.extension.getResourceFromDrawable
import com.bravatec.android.lib.design_system.extension.gone
import com.bravatec.android.lib.design_system.extension.loadUrl
import com.bravatec.android.lib.design_system.extension.setSafeOnClickListener
import com.bravatec.android.lib.design_system.extension.setTintColor
import com.bravatec.android.lib.design_system.extension.visible
import com.bravatec.android.lib.design_system.extension.visibleOrGone
import com.bravatec.android.lib.design_system.extension.visibleOrInvisible
import com.bravatec.android.lib.design_system.views.gpdropdown.model.DropDownItem

internal class GPDropDownAdapter(
    private val selectedItemId: String? = null,
    private val items: List<DropDownItem>,
    private val itemTextAlignCenter: Boolean,
    private val onItemClick: (DropDownItem) -> Unit,
) : RecyclerView.Adapter<ViewHolder>() {

    /**
     * Created from the first parent's context in onCreateViewHolder and reused for every later
     * row.
     */
    private lateinit var layoutInflater: LayoutInflater

    inner class GPDropDownItemViewHolder(
        private val viewBinding: GpDropDownPickerItemBinding,
    ) : ViewHolder(viewBinding.root) {

        private fun bindItem(
            binding: GpDropDownPickerItemBinding,
            item: DropDownItem,
            lastItem: Boolean,
            onItemClick: (DropDownItem) -> Unit,
        ): View = binding.apply {
            title.text = item.name
            title.gravity =
                if (itemTextAlignCenter) Gravity.CENTER else Gravity.START or Gravity.CENTER_VERTICAL
            bind(icon, item.icon)
            // Invisible rather than gone keeps the divider's space in the layout while hiding it
            // on the last row.
            line.visibleOrInvisible(!lastItem)
            // Recycled rows are rebound, so the check mark is shown or hidden on every bind rather
            // than only shown.
            check.visibleOrGone(item.id == selectedItemId)
            root.setSafeOnClickListener { onItemClick.invoke(item) }
        }.root

        fun bind(
            item: DropDownItem,
            lastItem: Boolean,
            onItemClick: (DropDownItem) -> Unit,
        ) {
            bindItem(viewBinding, item, lastItem, onItemClick)
        }

        private fun bind(imageView: ImageView, icon: DropDownItem.Icon?) {
            // A null icon hides the view. Otherwise, image, color filter and tint left by a
            // recycled row are cleared before the new ones are applied.
            icon?.let {
                imageView.setImageDrawable(null)
                imageView.clearColorFilter()
                imageView.imageTintList = null
                imageView.visible()

                // iconTint is converted to a color resource id and resolved against the view's
                // context.
                it.iconTint?.let { iconTint ->
                    imageView.setTintColor(
                        ContextCompat.getColor(
                            imageView.context,
                            iconTint.toInt(),
                        ),
                    )
                }
                when {
                    // Sources are tried in this order: URL, resource id, resource name, bitmap.
                    // The first non-null one wins, and with none the view is hidden even though a
                    // tint may already be set.
                    it.iconUrl != null -> imageView.loadUrl(it.iconUrl)
                    it.iconResId != null -> imageView.setImageResource(it.iconResId)
                    it.iconResName != null -> imageView.setImageResource(
                        it.iconResName.getResourceFromDrawable(imageView.context),
                    )

                    it.iconBitmap != null -> imageView.setImageBitmap(it.iconBitmap)
                    else -> imageView.gone()
                }
            } ?: imageView.gone()
        }
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // onCreateViewHolder only creates this holder type, so this check always passes.
        if (holder is GPDropDownItemViewHolder) {
            // With 3 items, position 2 equals lastIndex 2, so only that row hides its divider.
            holder.bind(
                items[position],
                position == items.lastIndex,
                onItemClick,
            )
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): ViewHolder {
        if (!this::layoutInflater.isInitialized) {
            layoutInflater = LayoutInflater.from(parent.context)
        }
        // attachToParent is false because RecyclerView adds the row view itself.
        return GPDropDownItemViewHolder(
            GpDropDownPickerItemBinding.inflate(
                layoutInflater,
                parent,
                false,
            ),
        )
    }
}
