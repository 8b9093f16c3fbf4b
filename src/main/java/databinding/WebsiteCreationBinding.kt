package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.bravatec.android.lib.design_system.views.gpdropdown.GPDropDown
import com.bravatec.android.lib.design_system.views.gpedittext.GPEditText
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import androidx.viewbinding.ViewBinding
import net.wellavik.launcher.R
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorView

/**
 * View binding of res/layout/website_creation.xml (the wedding website creation form).
 */
class WebsiteCreationBinding private constructor(
    private val rootView: LinearLayout,
    val appBarLayout: AppBarLayout,
    val toolbar: MaterialToolbar,
    val userName: GPEditText,
    val partnerName: GPEditText,
    val date: GPDropDown,
    val url: GPEditText,
    val connectionError: ConnectionErrorView,
    val loading: View,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): WebsiteCreationBinding =
            bind(inflater.inflate(R.layout.website_creation, parent, attachToParent).let {
                if (attachToParent) parent!!.getChildAt(parent.childCount - 1) else it
            })

        fun bind(view: View) = WebsiteCreationBinding(
            view as LinearLayout,
            view.findViewById(R.id.website_creation_app_bar),
            view.findViewById(R.id.website_creation_toolbar),
            view.findViewById(R.id.website_creation_user_name),
            view.findViewById(R.id.website_creation_partner_name),
            view.findViewById(R.id.website_creation_date),
            view.findViewById(R.id.website_creation_url),
            view.findViewById(R.id.website_creation_error),
            view.findViewById(R.id.website_creation_loading),
        )
    }
}
