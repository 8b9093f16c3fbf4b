package inbox.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.bravatec.android.lib.design_system.views.gpfilterbar.GPFilterBarView
import net.wellavik.launcher.R
import net.wellavik.planner.features.inbox.presentation.views.InboxMessageHeaderView

/** View binding of res/layout/inbox_home_header.xml: the inbox list's header, message count and category tabs. */
class InboxHomeHeaderBinding private constructor(
    private val root: View,
    val messageHeader: InboxMessageHeaderView,
    val categoryTabs: GPFilterBarView,
) : ViewBinding {
    override fun getRoot(): View = root

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): InboxHomeHeaderBinding {
            val root = inflater.inflate(R.layout.inbox_home_header, parent, false)
            if (attachToParent) parent!!.addView(root)
            return InboxHomeHeaderBinding(root, root.findViewById(R.id.messageHeader), root.findViewById(R.id.categoryTabs))
        }
    }
}
