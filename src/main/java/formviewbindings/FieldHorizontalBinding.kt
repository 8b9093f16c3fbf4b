package formviewbindings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import net.wellavik.launcher.R

/**
 * View binding of res/layout/field_horizontal.xml.
 */
class FieldHorizontalBinding private constructor(
    private val rootView: LinearLayout,
    val tvTitle: TextView,
    val tvSubtitle: TextView,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FieldHorizontalBinding {
            val view = inflater.inflate(R.layout.field_horizontal, parent, false) as LinearLayout
            if (attachToParent) parent?.addView(view)
            return FieldHorizontalBinding(
                view,
                view.findViewById(R.id.field_horizontal_title),
                view.findViewById(R.id.field_horizontal_subtitle),
            )
        }
    }
}
