package uibindings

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
 * View binding of res/layout/banner_generic.xml.
 */
class BannerGenericBinding private constructor(
    private val rootView: LinearLayout,
    val container: LinearLayout,
    val ivImage: ImageView,
    val tvTitle: TextView,
    val tvDescription: TextView,
    val ivDescriptionImage: ImageView,
    val button: Button,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): BannerGenericBinding = inflate(inflater, null, false)

        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): BannerGenericBinding {
            val view = inflater.inflate(R.layout.banner_generic, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        fun bind(view: View) = BannerGenericBinding(
            view as LinearLayout,
            view.findViewById(R.id.banner_generic_container),
            view.findViewById(R.id.banner_generic_iv_image),
            view.findViewById(R.id.banner_generic_tv_title),
            view.findViewById(R.id.banner_generic_tv_description),
            view.findViewById(R.id.banner_generic_iv_description_image),
            view.findViewById(R.id.banner_generic_button),
        )
    }
}
