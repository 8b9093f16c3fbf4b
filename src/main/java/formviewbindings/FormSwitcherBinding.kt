package formviewbindings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.viewbinding.ViewBinding
import net.wellavik.launcher.R

/**
 * View binding of res/layout/form_switcher.xml.
 */
class FormSwitcherBinding private constructor(
    private val rootView: LinearLayout,
    val tvFormSwitcherText: TextView,
    val swFormSwitcher: SwitchCompat,
    val vFormSwitcherSeparator: View,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FormSwitcherBinding {
            val view = inflater.inflate(R.layout.form_switcher, parent, false) as LinearLayout
            if (attachToParent) parent?.addView(view)
            return FormSwitcherBinding(
                view,
                view.findViewById(R.id.form_switcher_text),
                view.findViewById(R.id.form_switcher_switch),
                view.findViewById(R.id.form_switcher_separator),
            )
        }
    }
}
