package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import net.wellavik.launcher.R

/**
 * View binding of res/layout/state_card_error_layout.xml.
 */
class StateCardErrorLayoutBinding private constructor(
    private val rootView: FrameLayout,
    val actionView: Button,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): StateCardErrorLayoutBinding =
            bind(inflater.inflate(R.layout.state_card_error_layout, parent, false).also {
                if (attachToParent) parent!!.addView(it)
            })

        fun bind(view: View) = StateCardErrorLayoutBinding(view as FrameLayout, view.findViewById(R.id.actionView))
    }
}
