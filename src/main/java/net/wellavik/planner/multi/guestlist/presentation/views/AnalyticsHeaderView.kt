/*
 * A vertical LinearLayout that inflates its header layout into itself and exposes the bound views
 * as properties. The guest counts are stored only as the text shown on screen, so reading a count
 * parses that text back into an Int. Setting the title also copies it into the event description.
 * Icon and click-handler setters store the value and apply it to the bound views straight away.
 */
package net.wellavik.planner.multi.guestlist.presentation.views

import app.accessibility.EventAccessibility
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.bravatec.android.lib.android.extensions.loadUrl
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import databinding.EventItemBinding
import resources.GuestSelectionLayouts

class AnalyticsHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    defStyleRes: Int = 0
) :
    LinearLayout(context, attrs, defStyle, defStyleRes),
    EventAccessibility {
    fun layoutRes(): Int = GuestSelectionLayouts.analyticsHeaderLayout

    var viewBinding: EventItemBinding? = null

    init {
        tag = layoutRes()
        orientation = VERTICAL
        // Inflating with this view as the root attaches the layout's children here, and bind wraps
        // them. Every accessor below goes through this binding and does nothing while it is null.
        viewBinding = EventItemBinding.bind(inflate(context, layoutRes(), this))
    }

    /**
     * Non-numeric or empty text reads back as null. Setting null writes the text "null", which
     * also reads back as null.
     */
    var attendingGuestCount: Int?
        get() = viewBinding?.attendingCount?.text.toString().toIntOrNull()
        set(value) {
            viewBinding?.attendingCount?.setText(value.toString())
        }

    var declinedGuestCount: Int?
        get() = viewBinding?.declinedCount?.text.toString().toIntOrNull()
        set(value) {
            viewBinding?.declinedCount?.setText(value.toString())
        }

    var guestCount: Int?
        get() = viewBinding?.guestCount?.text.toString().toIntOrNull()
        set(value) {
            viewBinding?.guestCount?.setText(value.toString())
        }

    var eventTitle: String?
        get() = viewBinding?.eventTitle?.text.toString()
        set(value) {
            viewBinding?.eventTitle?.let {
                it.setText(value)
                // Runs after setText because refreshTitle reads the title back from the view.
                refreshTitle()
            }
        }

    /**
     * Passes the title currently shown, or "" if it is null, to the binding's setEventDescription.
     */
    fun refreshTitle() {
        viewBinding?.let {
            it.setEventDescription(eventTitle.orEmpty())
        }
    }

    /**
     * Each assignment loads the new URL at once; the value is not loaded again later if the
     * binding was absent.
     */
    var eventIconUrl: String? = null
        set(value) {
            field = value
            viewBinding?.let {
                it.eventIcon?.loadUrl(value)
            }
        }

    /**
     * Every assignment installs a new listener that calls the captured callback. Setting null
     * leaves a listener that does nothing.
     */
    var onCloseClick: (() -> Unit)? = null
        set(value) {
            field = value
            viewBinding?.closeIcon?.let {
                it.setSafeOnClickListener { _ -> value?.invoke() }
            }
        }

    var onSettingsClick: (() -> Unit)? = null
        set(value) {
            field = value
            viewBinding?.settingsIcon?.let {
                it.setSafeOnClickListener { _ -> value?.invoke() }
            }
        }

    fun setSettingsVisible(value: Boolean) {
        viewBinding?.settingsIcon?.let {
            // GONE also frees the icon's space in the layout, unlike INVISIBLE.
            it.visibility = if (value) View.VISIBLE else View.GONE
        }
    }
}
