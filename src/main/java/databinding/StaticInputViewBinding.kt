package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import net.wellavik.launcher.R

/**
 * View binding of res/layout/static_input_view.xml.
 */
class StaticInputViewBinding private constructor(
    private val rootView: LinearLayout,
    val tvTitle: TextView,
    val etInput: EditText,
    val vSeparator: View,
    val tvError: TextView,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): StaticInputViewBinding {
            val view = inflater.inflate(R.layout.static_input_view, parent, false) as LinearLayout
            if (attachToParent) parent?.addView(view)
            return StaticInputViewBinding(
                view,
                view.findViewById(R.id.static_input_title),
                view.findViewById(R.id.static_input_input),
                view.findViewById(R.id.static_input_separator),
                view.findViewById(R.id.static_input_error),
            )
        }
    }
}
