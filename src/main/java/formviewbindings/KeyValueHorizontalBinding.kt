package formviewbindings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import net.wellavik.launcher.R

/**
 * View binding of res/layout/key_value_horizontal.xml.
 */
class KeyValueHorizontalBinding private constructor(
    private val rootView: LinearLayout,
    val tvKey: TextView,
    val tvValue: TextView,
    val ivArrow: ImageView,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): KeyValueHorizontalBinding = inflate(inflater, null, false)

        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): KeyValueHorizontalBinding {
            val view = inflater.inflate(R.layout.key_value_horizontal, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        fun bind(view: View) = KeyValueHorizontalBinding(
            view as LinearLayout,
            view.findViewById(R.id.key_value_horizontal_tv_key),
            view.findViewById(R.id.key_value_horizontal_tv_value),
            view.findViewById(R.id.key_value_horizontal_iv_arrow),
        )
    }
}
