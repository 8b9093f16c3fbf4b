package guesttable.move.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import net.wellavik.launcher.R
import net.wellavik.planner.ui.views.loading.CorporateLoadingView

/**
 * View binding of res/layout/fragment_move_table.xml.
 */
class MoveTableBinding private constructor(
    private val rootView: CoordinatorLayout,
    val appBar: AppBarLayout,
    val toolbar: MaterialToolbar?,
    val recyclerView: RecyclerView,
    val loadingView: CorporateLoadingView,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): MoveTableBinding =
            bind(inflater.inflate(R.layout.fragment_move_table, parent, attachToParent).let {
                if (attachToParent) parent!!.getChildAt(parent.childCount - 1) else it
            })

        fun bind(view: View) = MoveTableBinding(
            view as CoordinatorLayout,
            view.findViewById(R.id.move_table_app_bar),
            view.findViewById(R.id.move_table_toolbar),
            view.findViewById(R.id.move_table_list),
            view.findViewById(R.id.move_table_loading),
        )
    }
}
