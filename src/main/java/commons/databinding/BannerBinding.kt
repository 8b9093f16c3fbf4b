package commons.databinding

import android.view.View
import androidx.viewbinding.ViewBinding
import net.wellavik.launcher.R
import net.wellavik.planner.ui.views.banners.BannerGenericView

/** View binding of res/layout/banner.xml: one banner row. */
class BannerBinding private constructor(private val rootView: View, val banner: BannerGenericView) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        fun bind(view: View) = BannerBinding(view, view.findViewById(R.id.banner))
    }
}
