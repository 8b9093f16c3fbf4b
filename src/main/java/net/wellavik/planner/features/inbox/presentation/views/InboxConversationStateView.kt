/*
 * Shows a conversation's booking status and forwards taps on it to callbacks set by the host. The
 * layout is inflated on first use of the lazy binding, and that first use is the init block wiring
 * the click listeners. This only works because the binding delegate is declared above init.
 * Assigning markAsBooked switches between the undecided action buttons and the decided status row,
 * and refreshes the row's text, icon and accessibility description.
 */
package net.wellavik.planner.features.inbox.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.accessibility2.TextViewAccessibility
import inbox.InboxDrawables
import app.styleable.InboxResources
import databinding.InboxConversationStateBinding
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.visibleOrGone

internal class InboxConversationStateView(
    context: Context,
    attrs: AttributeSet?,
) : ConstraintLayout(context, attrs), TextViewAccessibility {
    private val binding: InboxConversationStateBinding by lazy { inflateBinding(context, this) }

    /**
     * Each callback is read at tap time, so it can be set or replaced after construction; while it
     * is null, the tap does nothing.
     */
    var onOptionClicked: (() -> Unit)? = null
    var onMarkAsBookedClick: (() -> Unit)? = null
    var onNotAGoodFitClick: (() -> Unit)? = null

    init {
        bindClickListeners()
    }

    /**
     * Null means undecided. The initial null does not run this setter, so until the first
     * assignment both blocks keep the visibility given in the layout. Example: assigning false
     * shows the not-booked text and icon, hides the actions and shows the status row.
     */
    var markAsBooked: Boolean? = null
        set(value) {
            if (value == true) {
                binding.bookingState.state.text = context.getString(InboxResources.stateBooked)
                binding.bookingState.stateIcon.setImageResource(InboxDrawables.icBooked)
            } else {
                binding.bookingState.state.text = context.getString(InboxResources.stateNotBooked)
                binding.bookingState.stateIcon.setImageResource(InboxDrawables.icNotBooked)
            }
            // Actions are shown only while the booking state is still undecided.
            binding.bookingActions.root.visibleOrGone(value == null)
            binding.bookingState.root.visibleOrGone(value != null)
            field = value
            // The description treats null the same as not booked.
            binding.bookingState.state.setBookedDescription(value ?: false)
        }

    private fun bindClickListeners() {
        binding.bookingState.root.setSafeOnClickListener {
            handleOptionClick()
        }
        binding.bookingActions.markAsBooked.setSafeOnClickListener {
            handleMarkAsBookedClick()
        }
        binding.bookingActions.notAGoodFit.setSafeOnClickListener {
            handleNotAGoodFitClick()
        }
    }

    private fun handleOptionClick() {
        onOptionClicked?.invoke()
    }

    private fun handleMarkAsBookedClick() {
        onMarkAsBookedClick?.invoke()
    }

    private fun handleNotAGoodFitClick() {
        onNotAGoodFitClick?.invoke()
    }

    private companion object {
        fun inflateBinding(
            ctx: Context,
            view: InboxConversationStateView,
        ): InboxConversationStateBinding =
            InboxConversationStateBinding.inflate(
                LayoutInflater.from(ctx),
                view,
                true,
            )
    }
}
