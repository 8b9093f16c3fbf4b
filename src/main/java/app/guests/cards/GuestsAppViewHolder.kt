/*
 * Drives one guests-app card row whose binding holds two alternative layouts, an empty one and an
 * album one, plus an error card and a root animator. Most setters store the value and forward it
 * to both layouts, so whichever layout setEmpty makes visible already shows the same title,
 * subtitle, button and image. setItems only hands the list to the album; showAlbum refreshes it
 * afterwards.
 */
package app.guests.cards

import androidx.recyclerview.widget.RecyclerView
import app.card.state.ScreenState
import app.databinding.GuestsAppStateBinding
import com.bravatec.android.lib.android.extensions.visibleOrGone
import guests.GuestsAppItemEntity

class GuestsAppViewHolder(
    val viewBinding: GuestsAppStateBinding,
    val installTrackingEvent: String,
    val isRetina: Boolean
) : RecyclerView.ViewHolder(viewBinding.root) {

    private var title: String? = null
    private var subtitle: String? = null
    private var buttonTitle: String? = null
    private var buttonAction: (() -> Unit)? = null
    private var message: String? = null
    private var state: ScreenState = ScreenState.Empty
    private var empty: Boolean = true

    fun showAlbum() {
        viewBinding.albumLayout.refresh()
    }

    fun setItems(items: List<GuestsAppItemEntity>) {
        viewBinding.albumLayout.set(items)
    }

    fun setButtonAction(value: (() -> Unit)?) {
        this.buttonAction = value
        viewBinding.emptyLayout.buttonAction = buttonAction
        viewBinding.albumLayout.buttonAction = buttonAction
    }

    fun setButtonTitle(value: String?) {
        this.buttonTitle = value
        viewBinding.emptyLayout.buttonTitle = buttonTitle
        viewBinding.albumLayout.buttonTitle = buttonTitle
    }

    /**
     * true shows only the empty layout and false only the album, so this method never leaves both
     * visible at once.
     */
    fun setEmpty(value: Boolean) {
        this.empty = value
        viewBinding.emptyLayout.visibleOrGone(empty)
        viewBinding.albumLayout.visibleOrGone(!empty)
    }

    /**
     * A null URL leaves both images as they were; otherwise the same URL becomes the empty
     * layout's background and the album's logo.
     */
    fun setMessage(value: String?) {
        this.message = value
        this.message?.let {
            viewBinding.emptyLayout.loadBackground(it)
            viewBinding.albumLayout.loadLogo(it)
        }
    }

    fun setHeaderAction(value: (() -> Unit)?) {
        viewBinding.errorCard.action = value
    }

    fun setAdapterListener(value: ((String?) -> Unit)?) {
        viewBinding.albumLayout.adapter.onLinkClick = value
    }

    fun setState(value: ScreenState) {
        this.state = value
        viewBinding.rootAnimator.state = state
    }

    fun setSubtitle(value: String?) {
        this.subtitle = value
        viewBinding.emptyLayout.subtitle = subtitle
        viewBinding.albumLayout.subtitle = subtitle
    }

    fun setTitle(value: String?) {
        this.title = value
        viewBinding.emptyLayout.title = title
        viewBinding.albumLayout.title = title
    }
}
