/*
 * Shows a non-dismissable dialog that lists budget categories the user can link to a related
 * expense. onCreateView inflates and stores the binding, and onViewCreated wires the toolbar, the
 * new-expense link and the list. It then observes the view model's state and asks it to load
 * expenses. Each state toggles the loading view and, for received expenses, fills the header and
 * the adapter. Picking a category or the new-expense link invokes the callback the host
 * registered, and then the dialog closes.
 */
package relatedexpense

import adapters.ReviewState
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.ui.toolbar.BaseDialogFragment
import com.google.android.material.appbar.AppBarLayout
import com.bravatec.android.lib.android.extensions.gone
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.visible
import com.bravatec.android.lib.android.extensions.visibleOrGone
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.flexible_adapter.common.SmoothScrollLinearLayoutManager
import databinding.AddRelatedExpenseBinding
import expenses.ExpensesState
import expenses.ExpensesViewContract
import expenses.ExpensesViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class RelatedExpenseFragment :
    BaseDialogFragment(),
    RelatedExpenseAccessibility {

    /**
     * This is set by the host. When it is null, picking a budget only dismisses the dialog.
     */
    private var onBudgetSelected: ((Int) -> Unit)? = null
    private var onNewExpenseClick: (() -> Unit)? = null
    private val viewModel: ExpensesViewContract by viewModel<ExpensesViewModel>()
    private val adapter: ReviewState by inject<ReviewState>()
    /**
     * This is assigned in onCreateView and cleared in onDestroyView, so it is non-null only while
     * the view exists. It also backs the accessibility interface.
     */
    override var viewBinding: AddRelatedExpenseBinding? = null

    /**
     * Evaluated on every access, so it always reflects the current view.
     */
    private val appBar: AppBarLayout? get() = viewBinding?.appBarLayout

    override val dismissable: Boolean = false

    /**
     * The delayed accessibility focus runs in the fragment's lifecycle scope, so it is cancelled
     * when the fragment is destroyed.
     */
    override fun getLifecycleOwner(): LifecycleCoroutineScope {
        return lifecycleScope
    }

    override val appBarLayout: AppBarLayout?
        get() = appBar

    override fun isExpanded(): Boolean = false

    /**
     * Each item click hands the clicked budget id straight to dismissal, which closes the dialog.
     */
    fun setupRecyclerView(recyclerView: RecyclerView, adapter: ReviewState) {
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = SmoothScrollLinearLayoutManager(
            recyclerView.context,
            RecyclerView.VERTICAL,
            false
        )
        adapter.setOnItemClickListener { budgetId -> handleBudgetSelected(budgetId) }
        recyclerView.adapter = adapter
    }

    private fun handleBudgetSelected(budgetId: Int) {
        dismissWithBudget(budgetId)
    }

    /**
     * The listener runs only when both an id and a listener exist, and dismiss runs in every case.
     * For example, dismissWithBudget(5) passes 5 to the listener and then closes, while
     * dismissWithBudget() just closes.
     */
    fun dismissWithBudget(budgetId: Int? = null) {
        budgetId?.let { id -> onBudgetSelected?.let { it(id) } }
        dismiss()
    }

    private fun dismissFromToolbar() = dismissWithBudget()

    /**
     * The new-expense listener fires before the dialog closes, and no budget id is reported.
     */
    private fun handleNewExpenseClick(view: View) {
        onNewExpenseClick?.let { it() }
        dismissWithBudget()
    }

    fun AddRelatedExpenseBinding.setupViews() {
        toolbar.prepareDefault(
            onBackClick = ::dismissFromToolbar
        )
        header.tvRelatedExpenseHeaderNewExpense.setSafeOnClickListener { view ->
            handleNewExpenseClick(view)
        }
        setupRecyclerView(rvRelatedExpenseList, adapter)
    }

    /**
     * Only an ExpensesReceived value is rendered. Any other content value leaves the content
     * layout visible but unchanged.
     */
    private fun ViewState.Content<*>.showContent() {
        viewBinding?.contentLayout?.visible()
        when (val contentValue = value) {
            is ExpensesState.ExpensesReceived -> contentValue.renderContent()
        }
    }

    /**
     * When categories is empty the list is hidden, but the adapter still receives the empty list.
     */
    fun ExpensesState.ExpensesReceived.renderContent() {
        setToolbarTitle(header.title)
        viewBinding?.let { binding ->
            with(binding.header) {
                titleText.text = header.subtitle
                tvRelatedExpenseHeaderNewExpense.text = header.linkTitle
            }
            binding.rvRelatedExpenseList.visibleOrGone(categories.isNotEmpty())
        }
        adapter.setItems(categories)
    }

    fun setOnBudgetSelectedListener(listener: ((Int) -> Unit)?) {
        onBudgetSelected = listener
    }

    fun setOnNewExpenseListener(listener: (() -> Unit)?) {
        onNewExpenseClick = listener
    }

    fun ViewState.Error.showError() {
        error
    }

    /**
     * The observer is bound to the fragment's view lifecycle; every binding access is still
     * null-safe.
     */
    private fun observeViewState() = viewModel
        .viewState
        .observe(viewLifecycleOwner) { renderState(it) }

    /**
     * The loading view is visible only for Loading, and the error view is hidden for every state,
     * including Error.
     */
    private fun renderState(state: ViewState) {
        viewBinding?.let {
            it.clRelatedExpenseLoading.visibleOrGone(state is ViewState.Loading)
            it.ceRelatedExpenseError.gone()
        }

        when (state) {
            is ViewState.Content<*> -> state.showContent()
            is ViewState.Error -> state.showError()
            else -> {}
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The base result is discarded. The returned root comes from the binding, which is stored
        // for the other methods.
        super.onCreateView(inflater, container, savedInstanceState)
        return AddRelatedExpenseBinding
            .inflate(inflater, container, false).apply {
                viewBinding = this
            }.root
    }

    override fun onDestroyView() {
        // The binding is cleared so no view reference outlives the view. Later accesses then
        // become no-ops.
        viewBinding = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so the hint label and the delayed focus repeat each time the
        // fragment returns to the foreground.
        playAccessibilityTitleForm()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Views and the adapter are set up before observing, and loading is requested last, so the
        // first state emitted already finds its listeners attached.
        viewBinding?.setupViews()
        observeViewState()
        viewModel.loadExpenses()
    }

    companion object {
        fun newInstance(): RelatedExpenseFragment {
            return RelatedExpenseFragment()
        }
    }
}
