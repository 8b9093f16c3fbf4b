package databinding

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import net.wellavik.launcher.R
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorView

/** View binding of res/layout/add_related_expense.xml (the expense picker of a task). */
class AddRelatedExpenseBinding private constructor(
    private val rootView: LinearLayout,
    val appBarLayout: AppBarLayout,
    val toolbar: MaterialToolbar,
    val contentLayout: LinearLayout,
    val header: RelatedExpenseHeaderBinding,
    val rvRelatedExpenseList: RecyclerView,
    val clRelatedExpenseLoading: FrameLayout,
    val ceRelatedExpenseError: ConnectionErrorView,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        fun inflate(inflater: android.view.LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): AddRelatedExpenseBinding {
            val root = inflater.inflate(R.layout.add_related_expense, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        fun bind(view: View) = AddRelatedExpenseBinding(
            view as LinearLayout,
            view.findViewById(R.id.related_expense_app_bar),
            view.findViewById(R.id.related_expense_toolbar),
            view.findViewById(R.id.related_expense_content),
            RelatedExpenseHeaderBinding.bind(view.findViewById(R.id.related_expense_header)),
            view.findViewById(R.id.related_expense_list),
            view.findViewById(R.id.related_expense_loading),
            view.findViewById(R.id.related_expense_error),
        )
    }
}

/** View binding of res/layout/related_expense_header.xml (the expense picker's header). */
class RelatedExpenseHeaderBinding private constructor(
    private val rootView: View,
    val titleText: TextView,
    val tvRelatedExpenseHeaderNewExpense: TextView,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        fun bind(view: View) = RelatedExpenseHeaderBinding(
            view,
            view.findViewById(R.id.related_expense_header_title),
            view.findViewById(R.id.related_expense_header_new_expense),
        )
    }
}
