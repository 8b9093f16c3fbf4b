package citybinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import net.wellavik.launcher.R

/**
 * View binding of res/layout/city_item.xml.
 */
class CityItemBinding private constructor(
    private val rootView: LinearLayout,
    val title: TextView,
    val subtitle: TextView,
    val divider: View,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): CityItemBinding =
            bind(inflater.inflate(R.layout.city_item, parent, false).also { if (attachToParent) parent!!.addView(it) })

        fun bind(view: View) = CityItemBinding(
            view as LinearLayout,
            view.findViewById(R.id.city_item_title),
            view.findViewById(R.id.city_item_subtitle),
            view.findViewById(R.id.city_item_divider),
        )
    }
}
