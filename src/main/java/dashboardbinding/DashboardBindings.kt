package dashboardbinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import net.wellavik.launcher.R

/**
 * View bindings of the home's tools stats card: res/layout/list_section.xml (the card, with the
 * skeleton it includes) and nav_item.xml (one tool).
 */
class ListSectionBinding private constructor(private val rootView: View, val list: RecyclerView) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            inflater.inflate(R.layout.list_section, parent, false).also { if (attachToParent) parent?.addView(it) }.let {
                ListSectionBinding(it, it.findViewById(R.id.list_section_list))
            }
    }
}

class ItemBinding private constructor(
    private val rootView: View,
    val icon: ImageView,
    val title: TextView,
    val subtitle: TextView
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            inflater.inflate(R.layout.nav_item, parent, false).also { if (attachToParent) parent?.addView(it) }.let {
                ItemBinding(it, it.findViewById(R.id.nav_item_icon), it.findViewById(R.id.nav_item_title), it.findViewById(R.id.nav_item_subtitle))
            }
    }
}
