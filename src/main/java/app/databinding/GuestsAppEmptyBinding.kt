package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import net.wellavik.launcher.R

/**
 * View binding of res/layout/guests_app_empty.xml (the guests' app card with no shared photos,
 * GuestsAppEmptyLayout): the background image, the texts and the button.
 */
class GuestsAppEmptyBinding private constructor(
    private val rootView: View,
    val imageBackground: ImageView,
    val title: TextView,
    val subtitle: TextView,
    val button: Button,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): GuestsAppEmptyBinding {
            val view = inflater.inflate(R.layout.guests_app_empty, parent, false)
            if (attachToParent) parent?.addView(view)
            return GuestsAppEmptyBinding(
                view,
                view.findViewById(R.id.guests_app_background),
                view.findViewById(R.id.guests_app_empty_title),
                view.findViewById(R.id.guests_app_empty_subtitle),
                view.findViewById(R.id.guests_app_empty_button),
            )
        }
    }
}
