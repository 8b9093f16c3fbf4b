package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewbinding.ViewBinding
import net.wellavik.launcher.R

/** View binding of res/layout/form_item.xml (one image of the guests-app home card). */
class FormItemBinding private constructor(private val rootView: View, val image: ImageView) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            inflater.inflate(R.layout.form_item, parent, false).also { if (attachToParent) parent?.addView(it) }.let {
                FormItemBinding(it, it.findViewById(R.id.form_item_image))
            }
    }
}
