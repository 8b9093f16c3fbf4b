/*
 * Shows a grid list with a header at position 0, one tile per menu entry, and a concierge footer
 * at the end only when hasConcierge is set. The view type comes only from the position, and tool
 * tiles map adapter position p to items[p - 1] to skip the header. Clicks go to the constructor
 * callbacks. A tile passes its entry's text resource, both URLs and tracking to openTool. The
 * footer passes the concierge script and avatar to openConcierge, with nulls turned into empty
 * strings.
 */
package tools.picker

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView.Adapter
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import menu.MenuConfig
import menu.MenuEntry
import launcherresources.StringResources
import toolsbindings.FooterBinding
import toolsbindings.HeaderBinding
import toolsbindings.ToolItemBinding

class ToolsAdapter(val toolsContent: MenuConfig, var openTool: Function4<Int, String, String, String?, Unit>, var openConcierge: (String, String) -> Unit) :
    Adapter<ViewHolder>() {

    companion object {
        const val TYPE_HEADER = 0
        /**
         * Tool tiles use the literal view type 1 from the else branch in getItemViewType.
         */
        const val TYPE_CONCIERGE = 2
    }

    inner class FooterViewHolder(viewBinding: FooterBinding) : ViewHolder(viewBinding.root) {

        init {
            viewBinding.root.setOnClickListener {
                onFooterClick(it)
            }

            // The label is footerText formatted with the concierge string as its argument.
            viewBinding.label.text = viewBinding.root.context.getString(StringResources.footerText, viewBinding.root.context.getString(StringResources.concierge))
        }

        private fun onFooterClick(view: View) {
            openConcierge(toolsContent.conciergeJavascript.orEmpty(), toolsContent.conciergeAvatar.orEmpty())
        }
    }

    inner class HeaderViewHolder(viewBinding: HeaderBinding) : ViewHolder(viewBinding.root)

    inner class ToolViewHolder(val binding: ToolItemBinding) : ViewHolder(binding.root) {

        fun bind(position: Int) {
            // This is offset by one because position 0 is the header, so position 3 shows
            // items[2].
            val item = toolsContent.items[position - 1]

            binding.icon.setImageResource(item.iconResId)
            binding.title.setText(item.textResId)

            // The listener is set again on each bind, so a recycled holder always opens the entry
            // it now shows.
            binding.root.setOnClickListener {
                onToolClick(item, it)
            }
        }

        private fun onToolClick(item: MenuEntry, view: View) {
            item.run {
                openTool(this.textResId, this.authUrl, this.unauthUrl, this.tracking)
            }
        }
    }

    /**
     * With 5 items this is 7 when there is a concierge (header + 5 + footer) and 6 without one.
     */
    override fun getItemCount() = toolsContent.items.size + if (toolsContent.hasConcierge) 2 else 1

    override fun getItemViewType(position: Int): Int = when {
        position == 0 -> TYPE_HEADER
        // The last position is the footer only when hasConcierge is set; otherwise it is a normal
        // tool tile.
        toolsContent.hasConcierge && position == itemCount - 1 -> TYPE_CONCIERGE
        else -> 1
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        (holder as? ToolViewHolder)?.bind(position)
    }

    /**
     * Any view type other than 0 or 2 becomes a tool tile.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int) = when (viewType) {
        TYPE_HEADER -> {
            HeaderViewHolder(HeaderBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false))
        }
        TYPE_CONCIERGE -> {
            FooterViewHolder(FooterBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false))
        }
        else -> {
            val view = ToolItemBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)

            ToolViewHolder(view)
        }
    }
}
