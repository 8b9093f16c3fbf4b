/*
 * Renders one guest selector row through its view binding: title, icon, text colour, icon tint and
 * background highlight. Each setter stores its value in a private field and applies it to the
 * bound view. setSelected picks both text colour and icon tint, and setHighlighted only changes
 * the background.
 */
package guestselector.ui

import android.graphics.PorterDuff
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView
import com.bravatec.android.lib.android.extensions.color
import databinding.GuestSelectorItemBinding
import guestselector.R

class GuestSelectorViewHolder(private val binding: GuestSelectorItemBinding) : RecyclerView.ViewHolder(binding.root) {

    private var title: String? = null
    private var icon: Int? = null
    private var selected: Boolean = false
    private var highlighted: Boolean = false
    private var lastItem: Boolean = false
    private var tintColor: Int? = null

    fun setIcon(@DrawableRes icon: Int?) = with(binding.ivIcon) {
        this@GuestSelectorViewHolder.icon = icon
        // Passing a null icon clears the image, so a recycled holder does not keep the previous
        // row's drawable.
        if (icon != null) {
            setImageResource(icon)
        } else {
            setImageDrawable(null)
        }
    }

    /**
     * The adapter passes the item's hover flag here, not its selected flag.
     */
    fun setSelected(selected: Boolean) {
        this.selected = selected
        setTextColor(
            itemView.context.color(
                when (selected) {
                    false -> R.color.list_item_title
                    true -> R.color.list_item_title_selected
                }
            )
        )

        setTintColor(
            itemView.context.color(
                when (selected) {
                    false -> R.color.list_item_icon_tint
                    true -> R.color.list_item_icon_tint_selected
                }
            )
        )
    }

    fun setTintColor(@ColorInt color: Int?) {
        with(binding.ivIcon) {
            // A null colour keeps whatever filter is already on the icon, but null is still stored
            // as the tint.
            color?.let {
                // SRC_IN keeps the icon's alpha shape and fills it with the tint colour.
                setColorFilter(
                    /* color = */ it,
                    /* mode = */ PorterDuff.Mode.SRC_IN
                )
            }
        }
        tintColor = color
    }

    fun setLastItem(lastItem: Boolean) {
        this.lastItem = lastItem
    }

    fun setHighlighted(highlighted: Boolean) = with(binding.ui) {
        this@GuestSelectorViewHolder.highlighted = highlighted
        val color = itemView.context.color(
            when (highlighted) {
                // Transparent lets the parent background show through rows that are not
                // highlighted.
                false -> android.R.color.transparent
                true -> R.color.list_item_highlight
            }
        )

        setBackgroundColor(color)
    }

    fun setTextColor(@ColorInt color: Int) = with(binding.tvTitle) {
        setTextColor(color)
    }

    fun setTitle(title: String?): Unit = with(binding.tvTitle) {
        // A null or empty title falls back to the add_travelling_companion string. For example,
        // null shows that string and "Anna" shows "Anna".
        val newTitle = when (title.isNullOrEmpty()) {
            true -> itemView.context.getString(R.string.add_travelling_companion)
            false -> title
        }

        this@GuestSelectorViewHolder.title = newTitle
        text = newTitle

        // The content description is set only when the shown title equals the
        // awkward_add_new_companion string. In every other case the existing description is left
        // unchanged.
        context.getString(R.string.awkward_add_new_companion)
            .takeIf { t: String -> t == newTitle }
            ?.also { setContentDescription(context.getString(R.string.travelling_companions_add)) }
    }
}
