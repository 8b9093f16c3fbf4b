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
 * View binding of res/layout/view_form_input.xml.
 */
class ViewFormInputBinding private constructor(
    private val rootView: LinearLayout,
    val topLabel: TextView,
    val input: EditText,
    val value: TextView,
    val rightIcon: ImageView,
    val line: View,
    val bottomLabel: TextView,
    val errorLabel: TextView,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ViewFormInputBinding {
            val view = inflater.inflate(R.layout.view_form_input, parent, false) as LinearLayout
            if (attachToParent) parent?.addView(view)
            return ViewFormInputBinding(
                view,
                view.findViewById(R.id.form_input_top_label),
                view.findViewById(R.id.form_input_input),
                view.findViewById(R.id.form_input_value),
                view.findViewById(R.id.form_input_right_icon),
                view.findViewById(R.id.form_input_line),
                view.findViewById(R.id.form_input_bottom_label),
                view.findViewById(R.id.form_input_error_label),
            )
        }
    }
}
