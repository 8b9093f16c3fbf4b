package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import net.wellavik.launcher.R

/**
 * View binding of res/layout/basic_info_view.xml.
 */
class BasicInfoViewBinding private constructor(
    private val rootView: LinearLayout,
    val icon: ImageView,
    val title: TextView,
    val subtitle: TextView,
    val action: Button,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): BasicInfoViewBinding {
            val view = inflater.inflate(R.layout.basic_info_view, parent, false) as LinearLayout
            if (attachToParent) parent?.addView(view)
            return BasicInfoViewBinding(
                view,
                view.findViewById(R.id.basic_info_icon),
                view.findViewById(R.id.basic_info_title),
                view.findViewById(R.id.basic_info_subtitle),
                view.findViewById(R.id.basic_info_action),
            )
        }
    }
}
