/*
 * Holds one card row and pushes each value into its view binding as soon as it is set. The action
 * button's click listener is attached once in init. That listener calls whatever callback
 * setOnButtonClick last stored, so a recycled row can swap or clear its callback without adding
 * listeners.
 */
package app.guestlayer.view

import androidx.recyclerview.widget.RecyclerView
import app.card.state.ScreenState
import app.databinding.ElnoRiaCardBinding

class GuestLayerCardViewHolder(
    private val binding: ElnoRiaCardBinding
) :
    RecyclerView.ViewHolder(binding.root) {
    private var subtitle: String? = null

    private var buttonTitle: String? = null

    private var title: String? = null

    private var onButtonClick: (() -> Unit)? = null

    private var state: ScreenState = ScreenState.Empty

    init {
        with(binding) {
            // onButtonClick is read at click time rather than captured, so a null callback makes
            // taps do nothing.
            actionButton.setOnClickListener {
                onButtonClick?.invoke()
            }
        }

    }    fun setOnButtonClick(onClick: (() -> Unit)?) {
        onButtonClick = onClick

    }

    fun setTitle(value: String?) {
        title = value
        with(binding) {
            // The title is shown as the action button's label.
            actionButton.text = value
        }

    }    fun setAction(value: (() -> Unit)?) {
        with(binding) {
            actionView.action = value
        }

    }    fun setState(value: ScreenState) {
        state = value
        with(binding) {
            stateView.setState(value)
        }

    }    fun setButtonTitle(value: String?) {
        buttonTitle = value
        with(binding) {

            buttonTitleView.text = value
        }

    }    fun setSubtitle(value: String?) {
        subtitle = value
        with(binding) {
            subtitleView.text = value
        }

    }
}
