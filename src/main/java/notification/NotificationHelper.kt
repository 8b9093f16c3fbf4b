package notification

import android.widget.FrameLayout
import bottomalert.BottomAlertView

/**
 * The main screen's alert bar: builds the alert (BottomAlertView) into its container and keeps whether
 * one is showing, a flag shared by every alert.
 */
class NotificationHelper {

    private var showing = false

    fun isShowing(): Boolean = showing

    fun setShowing(showing: Boolean) {
        this.showing = showing
    }

    /** The alert, added to [container]; a null layout takes the alert's default one. */
    fun create(
        container: FrameLayout,
        layoutResId: Int?,
        text: String,
        height: Int,
        url: String,
        leftImageUrl: String?,
        type: String,
        listener: BottomAlertView.Listener
    ): BottomAlertView = BottomAlertView.Builder(container.context)
        .setLayoutResId(layoutResId)
        .setText(text)
        .setHeightPx(height)
        .setUrl(url)
        .setLeftImageUrl(leftImageUrl)
        .setType(type)
        .setListener(listener)
        .build()
        .also { container.addView(it) }
}
