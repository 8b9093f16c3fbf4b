/*
 * Holds one checklist card row and writes each set value straight into its view binding. Setting
 * state forwards it to the state view. Clicks on the whole row and on its button both run the one
 * stored click action, which stays null and does nothing until setOnClickAction is called.
 */
package checklist.ui3

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.card.state.ScreenState
import app.databinding.RegistryBinding as CheckListCardBinding
import com.bravatec.android.lib.android.extensions.loadUrl

class CheckListCardViewHolder(
    private val viewBinding: CheckListCardBinding,
    val trackingEvent: String,
    val isRetina: Boolean
) : RecyclerView.ViewHolder(viewBinding.root) {

    var state: ScreenState = ScreenState.Empty
        set(state) {
            field = state
            viewBinding.stateView.setState(state)
        }

    fun setButtonTitle(value: String?) {
        viewBinding.button.text = value
    }

    fun setDescription(value: String?) {
        viewBinding.description.text = value
    }

    fun setCaption(value: String?) {
        viewBinding.caption.text = value
    }

    fun setButtonAction(value: (() -> Unit)?) {
        viewBinding.actionButton.action = value
    }

    private var onClickAction: (() -> Unit)? = null

    fun setOnClickAction(f: (() -> Unit)?) {
        onClickAction = f
    }

    var imageUrl: String? = null
        set(value) {
            field = value
            // A null or empty URL is stored but loads nothing, so the image view keeps whatever it
            // showed before.
            value?.takeIf { it.isNotEmpty() }
                ?.let(viewBinding.image::loadUrl)
        }

    init {
        itemView.setOnClickListener { this@CheckListCardViewHolder.onItemClick(it) }
        viewBinding.button.setOnClickListener { this@CheckListCardViewHolder.onActionClick(it) }
    }

    private fun onItemClick(view: View) {
        onClickAction?.invoke()
    }

    private fun onActionClick(view: View) {
        onClickAction?.invoke()
    }

}
