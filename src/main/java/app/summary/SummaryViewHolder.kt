/*
 * Holds one summary row for a RecyclerView, writing texts, image and state into the bound layout
 * through setters that bindSummaryCard calls. The button listener runs whichever clickAction is
 * current.
 */
package app.summary

import androidx.recyclerview.widget.RecyclerView
import app.card.state.ScreenState
import app.databinding.StateLayoutBinding
import com.bravatec.android.lib.android.extensions.loadUrl

class SummaryViewHolder(
    private val binding: StateLayoutBinding,
    private val retina: Boolean
) : RecyclerView.ViewHolder(binding.root) {

    var clickAction: (() -> Unit)? = null

    private var imageUrl: String? = null

    private var state: ScreenState = ScreenState.Empty

    init {
        binding.button.setOnClickListener {
            clickAction?.run { invoke() }
        }
    }

    fun setTitle(value: String?) {
        binding.button.text = value
    }

    /**
     * This sets errorLayout's action, which is separate from the button's clickAction.
     */
    fun setMenuAction(value: (() -> Unit)?) {
        binding.errorLayout.action = value
    }

    /**
     * With null, only the stored URL changes; loadUrl is skipped and the image view is not
     * touched.
     */
    fun setImageUrl(value: String?) {
        imageUrl = value
        value?.let {
            binding.image.loadUrl(it)
        }
    }

    fun setState(value: ScreenState) {
        state = value
        binding.animator.state = state
    }

    fun setSubtitle(value: String?) {
        binding.subtitleText.text = value
    }

    fun setFooter(value: String?) {
        binding.titleText.text = value
    }

    fun isRetina(): Boolean {
        return retina
    }
}
