/*
 * Wraps a stats row binding and exposes title, subtitle and icon as properties that write straight
 * through to the bound views.
 */
package app.guide.cards

import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ToolsStatsBinding

class CardItemViewHolder(val binding: ToolsStatsBinding) : RecyclerView.ViewHolder(binding.root) {

    @get:DrawableRes
    @setparam:DrawableRes
    var iconRes: Int? = null

    set(value) {
        field = value
        // A null icon clears only the field and leaves the image the view already shows.
        if (value != null) binding.icon.setImageResource(value)
    }

    var title: String?
        get() = binding.title.text?.toString()
        set(value) {
            binding.title.text = value
        }
    var subtitle: String?
    get() = binding.subtitle.text?.toString()
    set(value) {
        binding.subtitle.text = value.orEmpty()
    }
}
