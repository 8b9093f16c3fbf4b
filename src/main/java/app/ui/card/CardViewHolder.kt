/*
 * Holds a review card's views and keeps each text, image and state property in sync with its view
 * through custom setters. Click listeners are registered once, and they delegate to replaceable
 * callback properties.
 */
package app.ui.card

import androidx.recyclerview.widget.RecyclerView
import app.card.state.ScreenState
import app.databinding.ReviewCardBinding
import com.bravatec.android.lib.android.extensions.loadUrl

class CardViewHolder(val viewBinding: ReviewCardBinding) : RecyclerView.ViewHolder(viewBinding.root) {

    var title: String? = null
        set(value) {
            field = value
            viewBinding.title.text = value
        }

    var subtitle: String? = null
        set(value) {
            field = value
            viewBinding.subtitle.text = value
        }

    /**
     * A null URL skips loadUrl, so whatever image is already in the view stays there.
     */
    var imageUrl: String? = null
        set(value) {
            field = value
            value?.let { viewBinding.image.loadUrl(it) }
        }

    var dontLikeLabel: String? = null
        set(value) {
            field = value
            viewBinding.dontLikeButton.text = value
        }

    var likeLabel: String? = null
        set(value) {
            field = value
            viewBinding.likeButton.text = value
        }

    var onLikeClick: (() -> Unit)? = null

    var onDontLikeClick : (() -> Unit)? = null

    /**
     * Each assignment is forwarded to the state view's setState, starting from ScreenState.Empty.
     */
    var state: ScreenState = ScreenState.Empty
        set(value) {
            field = value
            viewBinding.state.setState(value)
        }

    /**
     * The listeners read onLikeClick and onDontLikeClick at click time. Rebinding therefore swaps
     * the handlers without registering new listeners, and a null callback makes the click do
     * nothing.
     */
    init {
        viewBinding.dontLikeButton.setOnClickListener { onDontLikeClick?.invoke() }

        viewBinding.likeButton.setOnClickListener { onLikeClick?.invoke() }
    }
}
