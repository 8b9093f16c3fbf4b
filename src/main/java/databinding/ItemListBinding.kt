package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import net.wellavik.launcher.R

/**
 * View binding of res/layout/item_list.xml (a row of the item lists).
 */
class ItemListBinding private constructor(
    private val rootView: LinearLayout,
    val title: TextView,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemListBinding {
            val view = inflater.inflate(R.layout.item_list, parent, false) as LinearLayout
            if (attachToParent) parent?.addView(view)
            return ItemListBinding(
                view,
                view.findViewById(R.id.item_list_title),
            )
        }
    }
}
