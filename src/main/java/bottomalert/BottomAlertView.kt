/*
 * Shows a ConstraintLayout alert that inflates a layout, fills in its text and optional left image
 * from a Builder, and forwards taps to a Listener. show and hide slide the view vertically with an
 * animation. The showing flag is read from and written to the injected NotificationHelper rather
 * than stored in the view. All configuration is copied from the Builder while the view is being
 * constructed.
 */
package bottomalert

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bravatec.android.lib.android.extensions.loadUrl
import notification.NotificationHelper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import resources.R

class BottomAlertView(
    builder: Builder
) : ConstraintLayout(builder.context), KoinComponent {

    private val notificationHelper: NotificationHelper by inject()

    private val text = builder.text
    private val url = builder.url
    val type = builder.type
    private val heightPx = builder.heightPx
    private val listener = builder.listener
    private val textView: TextView
    private val closeButton: ImageView
    private val leftImage: ImageView

    /**
     * Multiplies heightPx by the display density and truncates; for example, 50 at density 2.0
     * gives 100, and at density 1.5 gives 75.
     */
    val heightDp: Int
        get() = (heightPx * context.resources.displayMetrics.density).toInt()

    val isShowing: Boolean
        get() = notificationHelper.isShowing()

    init {
        // Falls back to the default layout when no id is given; a custom layout needs views with
        // the three ids looked up below.
        View.inflate(context, builder.layoutResId ?: R.layout.bottom_alert_view, this)

        textView = findViewById(R.id.bottom_alert_text)
        closeButton = findViewById(R.id.bottom_alert_close)
        leftImage = findViewById(R.id.bottom_alert_left_image)

        textView.text = text
        // The image is loaded only when a url is set; otherwise the left image keeps what the
        // layout gives it.
        builder.leftImageUrl?.let(leftImage::loadUrl)

        setupListeners()
    }

    private fun setupListeners() {
        // With no listener, neither the alert body nor the close button gets a click handler; the
        // body tap passes the builder url, which defaults to an empty string.
        listener?.let { alertListener ->
            setOnClickListener { alertListener.onUrlClick(url) }
            closeButton.setOnClickListener { alertListener.onClose() }
        }
    }

    /**
     * Acts only while the helper reports showing; it slides the view down by heightDp + 1, for
     * example to 101 when heightDp is 100.
     */
    fun hide() {
        if (isShowing) {
            animate().translationY((heightDp + 1).toFloat())
            notificationHelper.setShowing(false)
        }
    }

    /**
     * Sets the flag before animating, so a second show call during the animation does nothing;
     * with heightDp 100 the target translation is -99.
     */
    fun show() {
        if (!isShowing) {
            notificationHelper.setShowing(true)
            animate().translationY((-heightDp + 1).toFloat())
        }
    }

    interface Listener {
        fun onClose()
        fun onUrlClick(url: String)
    }

    // Equality and string form only take the context into account.
    data class Builder(val context: Context) {
        /**
         * These values are readable but can only be set through the chaining setters below; any
         * value left unset keeps the default shown here.
         */
        var layoutResId: Int? = null
            private set
        var text: String = ""
            private set
        var url: String = ""
            private set
        var leftImageUrl: String? = null
            private set
        var type: String = DEFAULT_TYPE
            private set
        var heightPx: Int = DEFAULT_HEIGHT_PX
            private set
        var listener: Listener? = null
            private set

        fun setListener(bottomAlertListener: Listener?) = apply { listener = bottomAlertListener }

        fun setHeightPx(heightPx: Int) = apply { this.heightPx = heightPx }

        fun setLayoutResId(layoutResId: Int?) = apply { this.layoutResId = layoutResId }

        fun setLeftImageUrl(url: String?) = apply { this.leftImageUrl = url }

        fun setText(text: String) = apply { this.text = text }

        fun setType(type: String) = apply { this.type = type }

        fun setUrl(url: String) = apply { this.url = url }

        /**
         * The view reads every value during construction, so setter calls made on the builder
         * afterward do not reach a view that is already built.
         */
        fun build() = BottomAlertView(this)
    }

    companion object {
        private const val DEFAULT_TYPE = "defaultAlert"
        private const val DEFAULT_HEIGHT_PX = 50
    }
}
