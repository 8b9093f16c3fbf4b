package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import net.wellavik.launcher.R

/** View binding of the account menu's list page (res/layout/menu_list.xml). */
class MenuListBinding private constructor(val list: RecyclerView) : ViewBinding {
    override fun getRoot(): RecyclerView = list

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            MenuListBinding((inflater.inflate(R.layout.menu_list, parent, false) as RecyclerView)
                .also { if (attachToParent) parent?.addView(it) })
    }
}
