/*
 * A Material card showing an event invitation: title, message, and an optional date and guest
 * count. The binding inflates lazily into the card, so the first property access creates the child
 * views. The init block only sets radius, elevation and equal padding on all sides from
 * design-system dimensions.
 */
package app.ui.chat

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.google.android.material.card.MaterialCardView
import com.bravatec.android.lib.android.extensions.html
import com.bravatec.android.lib.android.extensions.visibleOrGone
import databinding.EventInvitationCardBinding
import designsystem.DimenRes

class EventInvitationCardView(
    context: Context,
    attrs: AttributeSet? = null
) : MaterialCardView(context, attrs) {

    private val binding: EventInvitationCardBinding by lazy {
        EventInvitationCardBinding.inflate(
            LayoutInflater.from(context),
            this
        )
    }

    init {
        radius = context.resources.getDimension(DimenRes.cardRadius)
        cardElevation = context.resources.getDimension(DimenRes.cardElevation)
        context.resources.getDimensionPixelOffset(DimenRes.cardPadding).let {
            setContentPadding(it, it, it, it)
        }
    }

    var title: String
        get() {
            return binding.title.text.toString()
        }
        set(value) {
            with(binding.title) {
                // An empty title hides the view, so it takes no space in the card.
                visibleOrGone(value.isNotEmpty())
                text = value
            }
        }

    var message: String
        get() {
            return binding.message.text.toString()
        }
        set(value) {
            with(binding.message) {
                html(value)
            }
        }

    var eventDate: String? = null
        set(value) {
            field = value
            with(binding.eventDate) {
                setSubtitle(field)
                // Hidden for both null and empty strings, after setSubtitle has already received
                // the value.
                visibleOrGone(!field.isNullOrEmpty())
            }
        }

    var guestsCount: Int? = null
        set(value) {
            field = value
            with(binding.guestsCount) {
                // For null, toString gives the text "null", which stays hidden because visibility
                // follows whether value is null.
                setSubtitle(field.toString())
                visibleOrGone(value != null)
            }
        }
}
