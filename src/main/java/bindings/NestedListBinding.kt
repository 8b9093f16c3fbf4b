package bindings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import net.wellavik.launcher.R

/**
 * View binding of res/layout/nested_list.xml (the card-based home's dresses card: the skeleton, the
 * dresses in a row and the card's button), as `ui.NestedListHolder` names it.
 */
class NestedListBinding private constructor(
    private val rootView: View,
    val content: View,
    val recyclerView: RecyclerView,
    val button: TextView,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): NestedListBinding =
            bind(inflater.inflate(R.layout.nested_list, parent, false).also { if (attachToParent) parent!!.addView(it) })

        fun bind(view: View) = NestedListBinding(
            view,
            view.findViewById(R.id.nested_list_content),
            view.findViewById(R.id.nested_list_recycler),
            view.findViewById(R.id.nested_list_button),
        )
    }
}
