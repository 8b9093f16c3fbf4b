/*
 * Shows a dialog for entering a new expense with a description, a cost and a category, and hands
 * the outcome back to its host through two listener callbacks. Once the view exists, it observes
 * the view model's state, wires the inputs and then asks for categories. Every state passes
 * through handleState: a loading flag, field errors or a retry dialog, or content that fills the
 * category picker, shows the chosen category, or reports a saved budget. The binding exists only
 * between onCreateView and onDestroyView, so each view access goes through the nullable reference.
 */
package addexpense

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import com.bravatec.android.lib.android.classes.AlertDialogButton
import com.bravatec.android.lib.android.classes.AlertDialogItems
import com.bravatec.android.lib.android.extensions.applyEdgeToEdgeInsets
import com.bravatec.android.lib.android.extensions.buildAlertDialog
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.visibleOrGone
import com.bravatec.android.lib.base.classes.ViewState
import databinding.AddExpenseBinding
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale
import net.wellavik.planner.multi.checklist.presentation.fragments.addnewexpense.model.Budget
import net.wellavik.planner.multi.checklist.presentation.fragments.addnewexpense.model.ExpenseCategory
import org.koin.androidx.viewmodel.ext.android.viewModel
import net.wellavik.launcher.R
import checklist.expense.state.ExpenseFailure
import checklist.expense.state.ExpenseSelection
import checklist.expense.AddNewExpenseViewModel

class AddNewExpenseDialogFragment : DialogFragment(), AddNewExpenseAccessibility {

    val viewModel: AddNewExpenseViewModel by viewModel<AddNewExpenseViewModel>()

    /**
     * Null before onCreateView and after onDestroyView; state callbacks arriving outside that
     * window change nothing.
     */
    private var _binding: AddExpenseBinding? = null

    private var closeListener: (() -> Unit)? = null
    /**
     * Receives a budget id and is called only when a Budget value arrives as content.
     */
    private var budgetSelectedListener: ((Int) -> Unit)? = null

    override fun setupAccessibility() {
        super<AddNewExpenseAccessibility>.setupAccessibility()
    }

    /**
     * Null whenever the fragment has no view, so accessibility work must handle a missing root.
     */
    override val accessibilityRoot: View?
        get() = view

    /**
     * lifecycleScope cancels its coroutines when the fragment is destroyed.
     */
    override val coroutineScope: LifecycleCoroutineScope
        get() = lifecycleScope

    override val accessibilityViews get() = super<AddNewExpenseAccessibility>.accessibilityViews

    fun setBudgetSelectedListener(listener: ((Int) -> Unit)?) {
        this.budgetSelectedListener = listener
    }

    fun setCloseListener(listener: (() -> Unit)?) {
        this.closeListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.dialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The superclass result is discarded; the returned view is the inflated binding root.
        super.onCreateView(inflater, container, savedInstanceState)
        return AddExpenseBinding.inflate(inflater, container, false)
            .also { _binding = it }
            .root
    }

    override fun onDestroyView() {
        // Cleared before the superclass call so no later callback touches views that are being
        // torn down.
        _binding = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only the first, so accessibility setup repeats after the
        // dialog returns to the foreground.
        setupAccessibility()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The observer is registered before loadCategories, so the states that call produces reach
        // handleState.
        observeViewModel()
        setupViews()
        viewModel.loadCategories()
        applyEdgeToEdgeInsets()
    }

    private fun observeViewModel() {
        viewModel.getViewState().observe(this, ::handleState)
    }

    private fun handleState(state: ViewState?) {
        // The indicator shows only for Loading; any other state, including null, hides it.
        _binding?.loading?.visibleOrGone(state is ViewState.Loading)

        // For MultipleErrors, null entries are dropped and each remaining error is shown, so
        // several fields can carry errors at once.
        when (state) {
            is ViewState.Error -> showError(state.error)
            is ViewState.MultipleErrors -> state.errors.filterNotNull()
                .forEach { showError(it) }
            is ViewState.Content<*> -> renderContent(state)
            else -> {}
        }
    }

    fun setupViews() {
        _binding?.run {
            // Called with no id, so only the close listener fires.
            closeView.onCloseClick = {
                notifyBudgetSelected()
            }

            // Show the symbol as prefix when the locale's currency format starts with it, else as suffix
            val currency = Currency.getInstance(Locale.getDefault())
            val symbol = currency.symbol
            val currencyString = NumberFormat
                .getCurrencyInstance(Locale.getDefault())
                .format(0L)
            // For example, a locale that formats zero as "$0.00" gets "$" as the prefix, while one
            // that formats it as "0,00 €" gets "€" as the suffix.
            val isSymbolPrefix = currencyString.trimStart().startsWith(symbol)

            with(costLayout) {
                prefixText = if (isSymbolPrefix) symbol else null
                suffixText = if (isSymbolPrefix) null else symbol
            }

            btSave.setSafeOnClickListener {
                // Old field errors are removed first, so only errors from this attempt stay
                // visible.
                clearErrors()
                submitAmount()
            }
        }
    }

    fun clearErrors() {
        _binding?.run {
            descriptionLayout.error = null
            categoryLayout.error = null
            costLayout.error = null
        }
    }

    private fun submitAmount() {
        // The comma is swapped for a dot, so "12,50" parses as 12.5; empty or unparsable text
        // becomes 0f.
        val amount = _binding?.costInput?.text.toString()
            .replace(",", ".")
            .toFloatOrNull() ?: 0f

        val description = _binding?.descriptionInput?.text

        viewModel.saveExpense(description.toString(), amount)
    }

    private fun notifyBudgetSelected(budgetId: Int? = null) {
        // The budget listener runs only for a non-null id and always before the close listener.
        budgetId?.let { budgetSelectedListener?.invoke(it) }
        closeListener?.invoke()
    }

    private fun renderContent(content: ViewState.Content<*>) {

        when (val property = content.value) {
            is ExpenseSelection.ExpenseCategorySelected -> {
                _binding?.categoryInput?.setText(property.expenseCategory?.title.orEmpty())
            }

            is List<*> -> {
                context?.let {
                    (property as? List<*>)?.let { cat ->
                        val list = cat.map { it.toString() }

                        // The index from the dialog maps back into cat because list was built from
                        // cat in the same order; each item is labelled by its toString.
                        val listener = DialogInterface.OnClickListener { _, which ->
                            viewModel.selectCategory(cat[which] as? ExpenseCategory)
                        }

                        val builder = it.buildAlertDialog(
                            title = R.string.category_message,
                            items = AlertDialogItems(list, listener)
                        )
                        // Each List content replaces this click listener with a new picker dialog.
                        _binding?.categoryInput?.setSafeOnClickListener {
                            builder.show()
                        }
                    }
                }
            }
        }

        (content.value as? Budget)?.let { result ->
            notifyBudgetSelected(result.budgetId)
        }
    }

    private fun showError(error: Throwable?) {
        when (error) {

            is ExpenseFailure.InvalidDescription -> {
                _binding?.descriptionLayout?.error = getString(R.string.invalid_description_error)
            }

            is ExpenseFailure.InvalidEstimatedCost -> {
                _binding?.costLayout?.error = getString(R.string.invalid_cost_error)
            }

            is ExpenseFailure.CategoryNotSelected,
            is ExpenseFailure.CategoriesNotFound -> {
                // A missing selection and a failed category load show the same message, which is
                // also the picker's title.
                _binding?.categoryLayout?.error = getString(R.string.category_message)
            }

            is ExpenseFailure.NotSaved -> {
                // Any error type not matched above is ignored.
                showRetryDialog()
            }

            else -> Unit
        }
    }

    fun showRetryDialog() {
        val builder = context?.buildAlertDialog(
            title = R.string.dialog_title,
            message = R.string.dialog_message,
            positiveButton = AlertDialogButton(R.string.retry_button) { dialog, _ ->
                dialog.dismiss()
                // The retry re-reads the current inputs rather than the values from the failed
                // attempt. Unlike the save button, it does not clear field errors first.
                submitAmount()
            },
            negativeButton = AlertDialogButton(R.string.cancel_button) { dialog, _ ->
                dialog.dismiss()
            }
        )

        builder?.show()
    }
}
