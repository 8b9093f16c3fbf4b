package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import net.wellavik.launcher.R

/** View binding of the task detail's website banner (BannerWebsiteView) on layout/banner_website.xml. */
class BannerWebsiteBinding private constructor(private val root: View) : ViewBinding {
    override fun getRoot(): View = root
    val ivImage: ImageView = root.findViewById(R.id.banner_website_image)
    val tvTitle: TextView = root.findViewById(R.id.banner_website_title)
    val tvButton: TextView = root.findViewById(R.id.banner_website_button)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            BannerWebsiteBinding(inflater.inflate(R.layout.banner_website, parent, false).also { if (attachToParent) parent?.addView(it) })
    }
}
