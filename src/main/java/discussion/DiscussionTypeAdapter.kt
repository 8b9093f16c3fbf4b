/*
 * Adapts a list of discussion types to a RecyclerView, one button per item, showing its text on
 * its background color and reporting its url and tracking value through callback on tap. The list
 * is owned here and changed only by replaceItems, which does not notify, so callers must refresh
 * the view afterwards.
 */
package discussion

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import databinding.DiscussionTypeBinding
import net.wellavik.launcher.presentation.community.creatediscussion.model.DiscussionType

internal class DiscussionTypeAdapter(
    private val items: ArrayList<DiscussionType> = arrayListOf(),
    val callback: (String, String?) -> Unit
) : RecyclerView.Adapter<DiscussionTypeAdapter.DiscussionTypeViewHolder>() {

    lateinit var layoutInflater: LayoutInflater

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: DiscussionTypeViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DiscussionTypeViewHolder {
        // The inflater is taken from the first parent's context and reused for every later view
        // holder.
        if (!this::layoutInflater.isInitialized) {
            layoutInflater = LayoutInflater.from(parent.context)
        }
        val binding = DiscussionTypeBinding.inflate(layoutInflater)
        return DiscussionTypeViewHolder(binding)
    }

    fun replaceItems(newItems: List<DiscussionType>) {
        with(items) {
            clear()
            addAll(newItems)
        }
    }

    inner class DiscussionTypeViewHolder(
        private val binding: DiscussionTypeBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: DiscussionType) {
            with(binding) {
                button.apply {
                    text = item.text
                    // Color.parseColor throws IllegalArgumentException for a string it cannot
                    // parse, so each item's color must be a valid color string such as #RRGGBB.
                    setBackgroundColor(Color.parseColor(item.color))
                    setOnClickListener { onItemClick(item, it) }
                }
            }
        }

        private fun onItemClick(type: DiscussionType, view: View) {
            callback(type.url, type.tracking)
        }
    }
}
