package app.inbox.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.appbar.MaterialToolbar
import net.wellavik.launcher.R
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorView
import net.wellavik.planner.ui.views.popupmenu.PopUpMenuView

/** View binding of res/layout/fragment_inbox_home.xml: the inbox home screen. */
class FragmentInboxHomeBinding private constructor(
    private val root: CoordinatorLayout,
    val appBarLayout: AppBarLayout,
    val collapsingToolbar: CollapsingToolbarLayout,
    val toolbar: MaterialToolbar,
    override val titleOver: TextView,
    val selectAll: TextView,
    val rvConversations: RecyclerView,
    val connectionErrorView: ConnectionErrorView,
    val menuOptions: PopUpMenuView,
    val loadingView: ProgressBar,
) : ViewBinding, TitleFormBinding {
    override fun getRoot(): CoordinatorLayout = root

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentInboxHomeBinding {
            val root = inflater.inflate(R.layout.fragment_inbox_home, parent, false) as CoordinatorLayout
            if (attachToParent) parent!!.addView(root)
            return FragmentInboxHomeBinding(
                root,
                root.findViewById(R.id.appBarLayout),
                root.findViewById(R.id.collapsingToolbar),
                root.findViewById(R.id.toolbar),
                root.findViewById(R.id.titleOver),
                root.findViewById(R.id.selectAll),
                root.findViewById(R.id.rvConversations),
                root.findViewById(R.id.connectionErrorView),
                root.findViewById(R.id.menuOptions),
                root.findViewById(R.id.loadingView),
            )
        }
    }
}
