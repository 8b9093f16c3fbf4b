package bindings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewbinding.ViewBinding
import net.wellavik.launcher.R

/**
 * View binding of res/layout/image_item.xml (one dress of the dresses card), as `ui.ImageItemHolder`
 * and its adapter `app.profile.menu.MenuAdapter` name it.
 */
class MenuItemBinding private constructor(
    private val rootView: View,
    val image: ImageView,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): MenuItemBinding =
            bind(inflater.inflate(R.layout.image_item, parent, false).also { if (attachToParent) parent!!.addView(it) })

        fun bind(view: View) = MenuItemBinding(view, view.findViewById(R.id.image_item_image))
    }
}
