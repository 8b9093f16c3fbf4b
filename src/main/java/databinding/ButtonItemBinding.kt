package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import net.wellavik.launcher.R

/**
 * View binding of res/layout/button_item.xml (the action row of a settings list).
 */
class ButtonItemBinding private constructor(
    private val rootView: LinearLayout,
    val lnkAction: TextView,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ButtonItemBinding {
            val view = inflater.inflate(R.layout.button_item, parent, false) as LinearLayout
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        fun bind(view: View): ButtonItemBinding = ButtonItemBinding(
            view as LinearLayout,
            view.findViewById(R.id.button_item_action),
        )
    }
}
