package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.viewbinding.ViewBinding
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import net.wellavik.launcher.R
import net.wellavik.planner.multi.checklist.presentation.views.HeadTitleCloseView

/** View binding of res/layout/add_expense.xml (the add-expense dialog). */
class AddExpenseBinding private constructor(
    private val rootView: FrameLayout,
    val closeView: HeadTitleCloseView,
    val descriptionLayout: TextInputLayout,
    val descriptionInput: TextInputEditText,
    val categoryLayout: TextInputLayout,
    val categoryInput: TextInputEditText,
    val costLayout: TextInputLayout,
    val costInput: TextInputEditText,
    val btSave: Button,
    val loading: ProgressBar,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): AddExpenseBinding {
            val root = inflater.inflate(R.layout.add_expense, parent, false)
            if (attachToParent) parent!!.addView(root)
            return AddExpenseBinding(
                root as FrameLayout,
                root.findViewById(R.id.addExpenseToolbar),
                root.findViewById(R.id.add_expense_description_layout),
                root.findViewById(R.id.addExpenseNameInput),
                root.findViewById(R.id.add_expense_category_layout),
                root.findViewById(R.id.addExpenseCategoryInput),
                root.findViewById(R.id.add_expense_cost_layout),
                root.findViewById(R.id.addExpenseAmountInput),
                root.findViewById(R.id.addExpenseSaveButton),
                root.findViewById(R.id.add_expense_loading),
            )
        }
    }
}
