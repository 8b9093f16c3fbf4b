/*
 * Holds one guest-list row for a RecyclerView and offers setters that write into the bound layout,
 * called in turn by bindGuestListCard. Visibility setters record the flag and pass it to
 * visibleOrGone on a view, while text setters write straight into the binding. The submit button's
 * listener runs whichever clickAction is set at click time, so rebinding swaps the action without
 * adding a listener.
 */
package app.guestlist2

import androidx.recyclerview.widget.RecyclerView
import app.card.state.ScreenState
import app.databinding.GuestListScreenBinding
import com.bravatec.android.lib.android.extensions.loadUrl
import com.bravatec.android.lib.android.extensions.visibleOrGone

class GuestListViewHolder(
    private val binding: GuestListScreenBinding,
    private val retina: Boolean
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * This is read on each click, and null makes clicks do nothing.
     */
    var clickAction: (() -> Unit)? = null

    /**
     * This holds the last URL given to setImageUrl, including null; it is public so the binder can
     * decide image visibility.
     */
    var imageUrl: String? = null
        private set

    private var menuVisible: Boolean = false

    private var guestsVisible: Boolean = false

    private var attendingVisible: Boolean = false

    private var pendingVisible: Boolean = false

    private var seatedVisible: Boolean = false

    private var state: ScreenState = ScreenState.Empty

    private var imageVisible: Boolean = true

    init {
        binding.submitButton.setOnClickListener {
            clickAction?.run { invoke() }
        }
    }

    fun setTitle(value: String?) {
        binding.submitButton.text = value
    }

    /**
     * The attending cell is guestItemOne, pending is guestItemThree and seated is guestItemFour.
     */
    fun setAttendingCounter(value: String?) {
        binding.guestItemOne.counter = value
    }

    fun setAttendingTitle(value: String?) {
        binding.guestItemOne.title = value
    }

    fun setAttendingVisible(value: Boolean) {
        attendingVisible = value
        binding.guestItemOne.visibleOrGone(attendingVisible)
    }

    fun setFooterNote(value: String?) {
        binding.subtitleText.text = value
    }

    fun setGuestsCounter(value: String?) {
        // The text goes to guestItemTwo, but setGuestsVisible toggles guestListContainer.
        binding.guestItemTwo.counter = value
    }

    fun setGuestsTitle(value: String?) {
        binding.guestItemTwo.title = value
    }

    fun setGuestsVisible(value: Boolean) {
        guestsVisible = value
        binding.guestListContainer.visibleOrGone(guestsVisible)
    }

    /**
     * With null, only the stored field changes; loadUrl is not called and the image view is not
     * touched.
     */
    fun setImageUrl(value: String?) {
        imageUrl = value
        value?.let {
            binding.coverImage.loadUrl(it)
        }
    }

    fun setImageVisible(value: Boolean) {
        imageVisible = value
        binding.coverImage.visibleOrGone(imageVisible)
    }

    fun setMenuVisible(value: Boolean) {
        menuVisible = value
        binding.guestGrid.visibleOrGone(menuVisible)
    }

    /**
     * This sets the action of errorCard, not of the submit button; bindGuestListCard does not call
     * it.
     */
    fun setMenuAction(value: (() -> Unit)?) {
        binding.errorCard.action = value
    }

    fun setPendingCounter(value: String?) {
        binding.guestItemThree.counter = value
    }

    fun setPendingTitle(value: String?) {
        binding.guestItemThree.title = value
    }

    fun setPendingVisible(value: Boolean) {
        pendingVisible = value
        binding.guestItemThree.visibleOrGone(pendingVisible)
    }

    fun setSeatedCounter(value: String?) {
        binding.guestItemFour.counter = value
    }

    fun setSeatedTitle(value: String?) {
        binding.guestItemFour.title = value
    }

    fun setSeatedVisible(value: Boolean) {
        seatedVisible = value
        binding.guestItemFour.visibleOrGone(seatedVisible)
    }

    /**
     * The state is forwarded to rootAnimator's state property; the holder's own copy starts as
     * ScreenState.Empty.
     */
    fun setState(value: ScreenState) {
        state = value
        binding.rootAnimator.state = state
    }

    fun setSeatedFooter(value: String?) {
        binding.titleText.text = value
    }

    /**
     * This is fixed at construction, and binders use it to pick the retina or original image URL.
     */
    fun isRetina(): Boolean {
        return retina
    }
}
