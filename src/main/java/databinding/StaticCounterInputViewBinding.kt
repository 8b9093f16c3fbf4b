package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import net.wellavik.launcher.R

/**
 * View binding of res/layout/static_counter_input_view.xml.
 */
class StaticCounterInputViewBinding private constructor(
    private val rootView: LinearLayout,
    val tvStaticCounterInputTitle: TextView,
    val decrement: ImageView,
    val etStaticCounterInputCounter: EditText,
    val increment: ImageView,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): StaticCounterInputViewBinding {
            val view = inflater.inflate(R.layout.static_counter_input_view, parent, false) as LinearLayout
            if (attachToParent) parent?.addView(view)
            return StaticCounterInputViewBinding(
                view,
                view.findViewById(R.id.static_counter_input_title),
                view.findViewById(R.id.static_counter_input_decrement),
                view.findViewById(R.id.static_counter_input_counter),
                view.findViewById(R.id.static_counter_input_increment),
            )
        }
    }
}
