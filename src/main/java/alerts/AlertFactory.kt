package alerts

import android.view.ViewGroup
import android.widget.FrameLayout
import alertviews.AlertView

/**
 * Builds an alert view of the given type and lays it over the config's container, placed by its
 * gravity and offsets.
 */
class AlertFactory {

    data class Config(
        val container: ViewGroup,
        val type: AlertView.Type,
        val gravity: Int,
        val horizontalOffset: Int,
        val verticalOffset: Int
    )

    fun showAlert(config: Config): AlertView {
        val view = AlertView(config.container.context, config.type)
        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT,
            config.gravity
        )
        view.translationX = config.horizontalOffset.toFloat()
        view.translationY = config.verticalOffset.toFloat()
        config.container.addView(view, params)
        view.show()
        return view
    }
}
