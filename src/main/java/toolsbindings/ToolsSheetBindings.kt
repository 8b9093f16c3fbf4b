package toolsbindings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import net.wellavik.launcher.R

/**
 * View bindings of the tools bottom sheet: res/layout/tools_bottom_sheet.xml, tools_header.xml,
 * tools_footer.xml and tools_item.xml.
 */
class BottomSheetBinding private constructor(private val rootView: View, val recycler: RecyclerView) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            inflater.inflate(R.layout.tools_bottom_sheet, parent, false).also { if (attachToParent) parent?.addView(it) }.let {
                BottomSheetBinding(it, it.findViewById(R.id.tools_recycler))
            }
    }
}

class HeaderBinding private constructor(private val rootView: View) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            HeaderBinding(inflater.inflate(R.layout.tools_header, parent, false).also { if (attachToParent) parent?.addView(it) })
    }
}

class FooterBinding private constructor(private val rootView: View, val label: TextView) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            inflater.inflate(R.layout.tools_footer, parent, false).also { if (attachToParent) parent?.addView(it) }.let {
                FooterBinding(it, it.findViewById(R.id.tools_footer_label))
            }
    }
}

class ToolItemBinding private constructor(private val rootView: View, val icon: ImageView, val title: TextView) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            inflater.inflate(R.layout.tools_item, parent, false).also { if (attachToParent) parent?.addView(it) }.let {
                ToolItemBinding(it, it.findViewById(R.id.tools_item_icon), it.findViewById(R.id.tools_item_title))
            }
    }
}
