package inbox.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import net.wellavik.launcher.R
import net.wellavik.planner.ui.views.basicinfoview.BasicInfoView

/** View binding of res/layout/inbox_basic_info.xml: the inbox list's row with a title, subtitle and icon. */
class InboxBasicInfoBinding private constructor(
    private val root: View,
    val inboxBasicInfoView: BasicInfoView,
) : ViewBinding {
    override fun getRoot(): View = root

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): InboxBasicInfoBinding {
            val root = inflater.inflate(R.layout.inbox_basic_info, parent, false)
            if (attachToParent) parent!!.addView(root)
            return InboxBasicInfoBinding(root, root.findViewById(R.id.inboxBasicInfoView))
        }
    }
}
