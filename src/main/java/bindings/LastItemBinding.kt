package bindings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import net.wellavik.launcher.R

/**
 * View binding of res/layout/last_item.xml (a page of a vendor card's photo pager).
 */
class LastItemBinding private constructor(
    private val rootView: FrameLayout,
    val image: ImageView,
    val lastContainer: LinearLayout,
    val lastTextView: TextView,
    val lastIcon: ImageView,
) : ViewBinding {

    override fun getRoot(): FrameLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): LastItemBinding =
            bind(inflater.inflate(R.layout.last_item, parent, false).also { if (attachToParent) parent!!.addView(it) })

        fun bind(view: View) = LastItemBinding(
            view as FrameLayout,
            view.findViewById(R.id.last_item_image),
            view.findViewById(R.id.last_item_container),
            view.findViewById(R.id.last_item_text),
            view.findViewById(R.id.last_item_icon),
        )
    }
}
