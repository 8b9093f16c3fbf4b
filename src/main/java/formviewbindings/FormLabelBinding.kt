package formviewbindings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import net.wellavik.launcher.R

/**
 * View binding of res/layout/form_label.xml.
 */
class FormLabelBinding private constructor(
    private val rootView: LinearLayout,
    val tvLabel: TextView,
    val vSeparator: View,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): FormLabelBinding = inflate(inflater, null, false)

        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FormLabelBinding {
            val view = inflater.inflate(R.layout.form_label, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        fun bind(view: View) = FormLabelBinding(
            view as LinearLayout,
            view.findViewById(R.id.form_label_tv_label),
            view.findViewById(R.id.form_label_v_separator),
        )
    }
}
