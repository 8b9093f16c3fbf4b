/*
 * Binds GPFilterBarItem entries to GPFilterBarChipView holders and keeps a single selection: a tap
 * checks only the tapped id, rebinds every row, then reports the item. replace copies references,
 * so checked flags set on tap also show on the caller's item objects.
 */
package com.bravatec.android.lib.design_system.views.gpfilterbar.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bravatec.android.lib.design_system.views.gpfilterbar.GPFilterBarChipView
import com.bravatec.android.lib.design_system.views.gpfilterbar.accessibility.GPFilterBarAccessibility

internal class GPFilterBarAdapter(
    private val items: MutableList<GPFilterBarItem> = mutableListOf(),
    private val onItemSelected: ((selectedOption: GPFilterBarItem) -> Unit)
) : RecyclerView.Adapter<GPFilterBarAdapter.ViewHolder>(), GPFilterBarAccessibility {

    override var itemAccessibilityPrefix: String = ""

    // Only the item with the given id stays checked
    private fun select(item: Int) {
        // map is used only for its side effect. With ids 1, 2, 3 and item 2, checked becomes
        // false, true, false. An unknown id unchecks all, and duplicate ids all turn checked.
        items.map {
            it.checked = (it.id == item)
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    fun replace(items: List<GPFilterBarItem>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]

        // Set again on every bind so the listener captures the item now at this position.
        // Selection runs first, so the callback sees the item already checked.
        holder.itemView.setOnClickListener {
            select(item.id)
            onItemSelected.invoke(item)
        }

        holder.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            GPFilterBarChipView(
                parent.context
            ),
            itemAccessibilityPrefix
        )
    }

    internal class ViewHolder(
        private val view: GPFilterBarChipView,
        private val itemAccessibilityPrefix: String
    ) : RecyclerView.ViewHolder(view) {

        fun bind(item: GPFilterBarItem) {
            view.text = item.title
            view.checked = item.checked
            // Yields "prefix title", with a leading space when the prefix is empty.
            view.contentDescription = "$itemAccessibilityPrefix ${view.text}"
        }
    }
}
