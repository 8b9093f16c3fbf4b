package alertviews

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import net.wellavik.launcher.R

/**
 * An alert bar laid over a container (for example the "no internet" alert of the main screen).
 * It stays attached while shown; dismiss takes it off its container.
 */
class AlertView(context: Context, val type: Type) : FrameLayout(context) {

    enum class Type(val messageRes: Int) {
        NO_INTERNET(R.string.alert_no_internet)
    }

    init {
        addView(TextView(context).apply { setText(type.messageRes) })
    }

    val isShowing: Boolean get() = parent != null && visibility == VISIBLE

    fun show() {
        visibility = VISIBLE
    }

    fun dismiss() {
        (parent as? ViewGroup)?.removeView(this)
    }
}
