/*
 * Holds one gender or group row: a title, a count shown both as text and as progress, a bar
 * maximum, and a tint for the bar's progress layer. Both adapters set the maximum before the
 * count.
 */
package guestlist.stats.ui

import android.graphics.drawable.LayerDrawable
import androidx.recyclerview.widget.RecyclerView
import com.bravatec.android.lib.android.extensions.color
import databinding.ItemGenderStatsBinding
import res.GuestSelectionColors

class GenderViewHolder(
    private val binding: ItemGenderStatsBinding,
) : RecyclerView.ViewHolder(binding.root) {

    private var color: Int? = null

    fun setTitle(title: String?) {
        binding.tvTitle.text = title
    }

    fun setCount(count: Int) {
        binding.progressBar.progress = count
        binding.tvCount.text = count.toString()
    }

    fun setMax(total: Int) {
        binding.progressBar.max = total
    }

    fun setColor(color: Int?) {
        this.color = color
        // Tinting happens only when the progress drawable is a LayerDrawable with an
        // android.R.id.progress layer; otherwise the color is stored and the bar keeps its current
        // look.
        val layerDrawable = binding.progressBar.progressDrawable as? LayerDrawable
        val progressDrawable = layerDrawable?.findDrawableByLayerId(android.R.id.progress)
        if (progressDrawable != null) {
            // Falls back to the default progress color when none is given.
            val drawableColor = color ?: binding.root.context.color(GuestSelectionColors.progress_default)
            progressDrawable.setTint(drawableColor)
        }
    }
}
