package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import net.wellavik.launcher.R

/**
 * View binding of res/layout/standard_item.xml (a value row of a settings list).
 */
class StandardItemBinding private constructor(
    private val rootView: LinearLayout,
    val txtValue: TextView,
    val imgAction: ImageView,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): StandardItemBinding {
            val view = inflater.inflate(R.layout.standard_item, parent, false) as LinearLayout
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        fun bind(view: View): StandardItemBinding = StandardItemBinding(
            view as LinearLayout,
            view.findViewById(R.id.standard_item_value),
            view.findViewById(R.id.standard_item_action),
        )
    }
}
