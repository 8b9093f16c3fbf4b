/*
 * Holds one card row's views and fills them through setters, each writing one bound view; bindCard
 * calls them in turn. The button runs whatever onClick holds at tap time, and setState also
 * re-applies the subtitle width.
 */
package app.ui.card2

import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.card.state.ScreenState
import app.databinding.CardBinding2
import com.bravatec.android.lib.android.extensions.loadUrl

class CardViewHolder(
    private val binding: CardBinding2,
    val trackingEvent: String,
    val isRetina: Boolean,
    private val isWideDensityScreen: Boolean
) : RecyclerView.ViewHolder(binding.root) {
    private var imageUrl: String? = null
    private var state: ScreenState = ScreenState.Empty
    var onClick: (() -> Unit)? = null

    init {
        // Registered once, this reads onClick on each tap, so a later rebind's action replaces the
        // earlier one.
        binding.button.setOnClickListener {
            onClick?.invoke()
        }
    }

    fun setTitle(value: String?) {
        binding.button.text = value
    }

    fun setActionButton(value: (() -> Unit)?) {
        binding.actionView.action = value
    }

    fun setBody(value: String?) {
        binding.textHighlighted.text = value
    }

    fun setImageUrl(value: String?) {
        this.imageUrl = value
        // A null URL is stored but leaves the previously loaded image in place.
        value?.let {
            binding.image.loadUrl(it)
        }
    }

    fun setState(value: ScreenState) {
        this.state = value
        binding.stateView.state = value
        adjustSubtitleLayout(binding.textSubtitle)
    }

    fun setSubtitle(value: String?) {
        binding.textSubtitle.text = value
    }

    // The subtitle's layout factor depends on the screen density
    private fun adjustSubtitleLayout(textView: TextView) {
        val layoutParams = textView.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.matchConstraintPercentWidth = when {
            // For example, a wide-density screen gives the subtitle 60% of the constraint width,
            // and any other screen gets 70%.
            isWideDensityScreen -> 0.60f
            else -> 0.7f
        }
        textView.layoutParams = layoutParams
    }

    fun setFooter(value: String?) {
        binding.textTitle.text = value
    }
}
