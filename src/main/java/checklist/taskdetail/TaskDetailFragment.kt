/*
 * Shows the detail screen for a single checklist task and forwards every user action to
 * TaskDetailViewModel. onViewCreated wires the toolbar, adapters and buttons through bindViews,
 * starts observing viewState, sets the task id and triggers the first load. Each emitted ViewState
 * then toggles the loading views and either reports a ChecklistFailure or goes through
 * renderContent, which switches on the ChecklistAction subtype (aliased TaskDetailState) to bind
 * sections, update completion, open pickers or navigate back. Most link taps are not opened here:
 * openUrl posts them as OneShotEvents on the shared view model. The binding exists only between
 * onCreateView and onDestroyView, so every bind uses binding?. and does nothing outside that
 * window.
 */
package checklist.taskdetail

import app.vendor.adapter.ArticleAdapter
import app.vendor.adapter.DealAdapter
import app.vendor.adapter.RecommendedVendorAdapter
import app.vendor.adapter.VendorAdapter
import addexpense.AddNewExpenseDialogFragment
import relatedexpense.RelatedExpenseFragment
import android.os.Bundle
import android.text.InputType
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.snackbar.Snackbar
import com.bravatec.android.lib.android.classes.AlertDialogButton
import com.bravatec.android.lib.android.extensions.addAnimationWhenTapWithAction
import com.bravatec.android.lib.android.extensions.addSpaceBetweenItems
import com.bravatec.android.lib.android.extensions.animateStrike
import com.bravatec.android.lib.android.extensions.buildAlertDialog
import com.bravatec.android.lib.android.extensions.color
import com.bravatec.android.lib.android.extensions.getDrawableFromMipmap
import com.bravatec.android.lib.android.extensions.popupMenu
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.setSafeOnMenuItemClickListener
import com.bravatec.android.lib.android.extensions.showProgress
import com.bravatec.android.lib.android.extensions.showSnackbar as showActivitySnackbar
import com.bravatec.android.lib.android.extensions.strikeText
import com.bravatec.android.lib.android.extensions.toPx
import com.bravatec.android.lib.android.extensions.visibleOrGone
import com.bravatec.android.lib.android.extensions.visibleOrInvisible
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.base.extensions.toDate
import com.bravatec.android.lib.base.extensions.toString
import com.bravatec.android.lib.design_system.classes.ComponentTheme
import com.bravatec.android.lib.design_system.views.gpbutton.GPButton
import com.bravatec.android.lib.navigation.interfaces.DeepScreen
import com.bravatec.android.lib.navigation.navigation.deepnavigationcontroller.DeepNavigationController
import databinding.FragmentTaskDetailBinding
import app.ui.feedback.OneShotEvent
import flags.FeatureFlags as FlagSystemManager
import checklist.managetask.ManageTaskFragment
import checklist.event.ChecklistFailure
import checklist.event.ChecklistAction as TaskDetailState
import app.navigation.PlannerNavigationController
import net.wellavik.planner.features.vendor_search.models.VendorSearchCategory
import net.wellavik.planner.multi.checklist.presentation.commons.models.Banner
import net.wellavik.planner.multi.checklist.presentation.commons.models.Budget
import net.wellavik.planner.multi.checklist.presentation.commons.models.Deal
import net.wellavik.planner.multi.checklist.presentation.commons.models.TaskDetail
import net.wellavik.planner.multi.checklist.presentation.commons.models.vendors.VendorCategory
import net.wellavik.planner.multi.checklist.presentation.fragments.taskdetail.model.TaskDetailResponse
import net.wellavik.planner.multi.checklist.presentation.views.BannerAccommodationView
import net.wellavik.planner.multi.checklist.presentation.views.BannerWebsiteView
import net.wellavik.planner.ui.views.banners.BannerGenericView
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.getViewModel
import res.ColorRes
import app.resources3.DimenRes
import app.resources3.DrawableRes
import res.MenuRes
import app.resources3.StringRes
import app.resources3.ViewIdRes
import ui.selector.SelectorCustomDialogFragment
import ui.selector.SelectorItem
import app.viewmodel.AppViewModel as SharedViewModel
import app.vendorsearch.showVendorSearch
import app.vendor.adapter.viewholder.RecommendedVendorViewHolder
import checklist.taskdetail2.TaskDetailViewModel
import java.util.concurrent.TimeUnit

class TaskDetailFragment : Fragment(), DeepScreen, DeepNavigationController.Callback, TaskDetailView {
    /**
     * View binding inflated in onCreateView and nulled in onDestroyView. Every other method reads
     * it through a safe call, so calls that arrive after the view is destroyed do nothing.
     */
    private var binding: FragmentTaskDetailBinding? = null
    /**
     * Holds the id passed to newInstance as taskId. onViewCreated hands it to presenter.setTaskId,
     * and addButtonBanner formats it into a tracking string.
     */
    private var taskCount: Int = 0
    /**
     * Opens the manage-task dialog for the most recently bound TaskDetail. It stays null until
     * bindTaskDetail first runs, so earlier edit taps (toolbar, period, category, edit button) do
     * nothing.
     */
    private var onEditListener: (() -> Unit)? = null
    private var onBackListener: (() -> Unit)? = null
    private var onCategoryChangedListener: ((Int) -> Unit)? = null
    private var onCountChangedListener: ((Int, Int?) -> Unit)? = null
    private var onChatStatusListener: ((String) -> Unit)? = null
    /**
     * Position supplied by the host through setSelectedPosition. It is passed back unchanged to
     * onCountChangedListener and onCategoryChangedListener. It keeps -1 if the host never sets it.
     */
    private var selectedPosition: Int = -1

    /**
     * Resolved through Koin's getViewModel on first access. LazyThreadSafetyMode.NONE means the
     * first access must come from one thread, which here is the main thread via the lifecycle
     * callbacks.
     */
    val presenter: TaskDetailViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel<TaskDetailViewModel>()
    }

    /**
     * Saved-vendors adapter from the Koin container. bindViews attaches it to rvSavedVendors, and
     * bindSavedVendors replaces its items.
     */
    val savedVendorsAdapter: VendorAdapter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<VendorAdapter>()
    }
    val articlesAdapter: ArticleAdapter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<ArticleAdapter>()
    }
    val recommendedVendorsAdapter: RecommendedVendorAdapter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<RecommendedVendorAdapter>()
    }
    val dealsAdapter: DealAdapter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<DealAdapter>()
    }
    /**
     * Shared app view model. It carries the body-text, dismiss, visibility and read-flag events
     * that this screen posts as OneShotEvents.
     */
    private val sharedViewModel: SharedViewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<SharedViewModel>()
    }
    private val navigationController: PlannerNavigationController by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<PlannerNavigationController>()
    }
    /**
     * Feature flags read on each access. isNativeVendorsEnabled picks between the toolbar menu
     * plus title container layout and the older in-page title and action buttons. apiBaseUrl is
     * passed to vendor search.
     */
    private val flagSystemManager: FlagSystemManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<FlagSystemManager>()
    }

    /**
     * Every in-page link goes through here. The url, which may be null, is wrapped in a
     * OneShotEvent and posted with postValue, so observers receive it on the main thread rather
     * than synchronously.
     */
    private fun openUrl(url: String?) {
        sharedViewModel.observeBodyText().postValue(OneShotEvent(url))
    }

    companion object {
        /**
         * The task id and chat-status callback are assigned straight to fields instead of fragment
         * arguments. The other listeners must be set through the public setters after
         * construction.
         */
        fun newInstance(taskId: Int, getChatStatus: ((String) -> Unit)?): TaskDetailFragment {
            val fragment = TaskDetailFragment()
            fragment.taskCount = taskId
            fragment.onChatStatusListener = getChatStatus
            return fragment
        }
    }

    /**
     * Wires the toolbar's back arrow, its menu items and a tap on the toolbar itself. The edit and
     * delete menu exists only when native vendors are enabled.
     */
    private fun setupToolbar(toolBar: MaterialToolbar) {
        toolBar.setNavigationIcon(DrawableRes.icBack)
        toolBar.setNavigationContentDescription(StringRes.back)
        toolBar.setNavigationOnClickListener {
            // Reads the current state directly instead of waiting for a new emission, so the check
            // reflects whatever was last set on viewState.
            val state = presenter.viewState.value
            // Ignore back navigation while the task status change is in progress
            if (state is ViewState.Content<*> && state.value is TaskDetailState.WaitingTaskStatus) {
                return@setNavigationOnClickListener
            }
            navigateBack()
        }
        // Returning true marks the item as handled. Any other id returns false and passes the
        // event on.
        toolBar.setSafeOnMenuItemClickListener { menuItem: MenuItem ->
            when (menuItem.itemId) {
                ViewIdRes.actionEdit -> {
                    onEditListener?.invoke()
                    true
                }
                ViewIdRes.actionDelete -> {
                    showDeleteTaskDialog()
                    true
                }
                else -> false
            }
        }

        // With the flag off there is no toolbar menu. Edit and delete then live in
        // layoutTaskActions, which bindViews shows in exactly that case.
        if (flagSystemManager.isNativeVendorsEnabled) {
            toolBar.inflateMenu(MenuRes.taskDetail)
        }

        // A tap on the toolbar body scrolls the content back to the top.
        toolBar.setSafeOnClickListener {
            binding?.svContent?.scrollTo(0, 0)
        }
    }

    /**
     * Runs on every emission while the view lifecycle is active. The visibility toggles happen
     * first for all states, and then the state type picks the handling.
     */
    private fun observeViewState() {
        presenter.viewState.observe(viewLifecycleOwner, Observer { state ->
            binding?.let {
                // The loading overlay shows only for ViewState.Loading. The check box and task
                // content follow presenter.hasTaskDetail instead, so content that has already
                // loaded stays visible during a reload.
                it.clLoading.visibleOrGone(state is ViewState.Loading)
                it.cvCheck.visibleOrInvisible(presenter.hasTaskDetail())
                it.vTaskContent.visibleOrGone(presenter.hasTaskDetail())
            }

            // Errors that are not a ChecklistFailure, and any state other than Error or Content,
            // change nothing beyond the visibility toggles above.
            when (state) {
                is ViewState.Error -> {
                    (state.error as? ChecklistFailure)?.let { showFailure(it) }
                }
                is ViewState.Content<*> -> renderContent(state)
                else -> {}
            }
        })
    }

    /**
     * Tracks the edit and opens ManageTaskFragment as a child dialog for the given detail.
     */
    fun showTaskDetailDialog(detail: TaskDetail) {
        presenter.trackEvent("Checklist", getString(StringRes.trackingEditTask))
        ManageTaskFragment.newInstance(detail).apply {
            // Once a task is saved in the dialog, the host is told with (selectedPosition, null)
            // and the detail is reloaded from the presenter, so the screen shows the saved values.
            setOnTaskSelectedListener { _ ->
                onCountChangedListener?.invoke(selectedPosition, null)
                presenter.loadTaskDetail()
            }
            show(this@TaskDetailFragment.childFragmentManager, ManageTaskFragment::class.java.simpleName)
        }
    }

    fun setOnBackListener(onBackListener: (() -> Unit)?) {
        this.onBackListener = onBackListener
    }

    fun setOnCategoryChangedListener(onCategoryChangedListener: ((Int) -> Unit)?) {
        this.onCategoryChangedListener = onCategoryChangedListener
    }

    /**
     * The callback receives selectedPosition and a nullable Int. Every call in this class passes
     * null as the second argument.
     */
    fun setOnCountChangedListener(onCountChangedListener: ((Int, Int?) -> Unit)?) {
        this.onCountChangedListener = onCountChangedListener
    }

    fun setSelectedPosition(selectedPosition: Int) {
        this.selectedPosition = selectedPosition
    }

    /**
     * Called once from onViewCreated before any state is observed. It must run first so the
     * adapters are attached and the click listeners exist before the first content is bound.
     */
    fun bindViews(binding: FragmentTaskDetailBinding) {
        binding.toolbar.run {
            setupToolbar(this)
        }

        binding.tvTitle.run {
            styleTitle(this)
        }

        // The itemSpacing dimension is converted to whole pixels by truncation and used as the gap
        // for all four horizontal lists.
        resources.getDimension(DimenRes.itemSpacing).toInt().let { padding ->
            savedVendorsAdapter.setOnItemClickListener { vendor -> openUrl(vendor.url) }
            binding.layoutSavedVendors.rvSavedVendors.run {
                adapter = savedVendorsAdapter
                addSpaceBetweenItems(padding)
            }
            // The tapped deal is flagged checked and the whole list redrawn before the subscribe
            // request is sent. If subscribing fails, showFailure shows DealNotSubscribed, but this
            // code does not reset the checked flag.
            dealsAdapter.setOnItemClickListener { deal ->
                deal.isChecked = true
                dealsAdapter.notifyDataSetChanged()
                presenter.trackEvent("Checklist", getString(StringRes.trackingDealClick))
                presenter.subscribeDeal(deal.dealId)
            }
            binding.layoutDeals.rvDealList.run {
                adapter = dealsAdapter
                addSpaceBetweenItems(padding)
            }
            articlesAdapter.setOnItemClickListener {
                openUrl(it.link)
            }
            binding.layoutRelatedArticles.rvArticles.run {
                adapter = articlesAdapter
                addSpaceBetweenItems(padding)
            }
            recommendedVendorsAdapter.setOnItemClickListener { vendor ->
                openUrl(vendor.url)
            }
            binding.layoutRecommendedVendors.rvRecommendedVendors.run {
                adapter = recommendedVendorsAdapter
                addSpaceBetweenItems(padding)
            }
        }

        // The title container, the old in-layout title and the action buttons are toggled in
        // opposite directions by the same flag, so only one title and one set of edit and delete
        // controls is visible.
        binding.titleContainer.visibleOrGone(flagSystemManager.isNativeVendorsEnabled)
        binding.layoutTaskInfo.tvOldTitle.visibleOrGone(!flagSystemManager.isNativeVendorsEnabled)
        binding.layoutTaskActions.container.visibleOrGone(!flagSystemManager.isNativeVendorsEnabled)
        // Adding a vendor category only asks the presenter for categories. The picker opens later,
        // when renderContent receives VendorCategories.
        binding.clAddVendorCategory.setSafeOnClickListener {
            presenter.trackEvent("PlanningToolsAuthed", getString(StringRes.trackingAddVendorCategory))
            presenter.loadVendorCategories()
        }

        binding.clRelatedExpense.setSafeOnClickListener {
            showRelatedExpense()
        }

        // ibEditTask is nullable in the binding, so this listener is attached only when the
        // current layout contains that view.
        binding.layoutTaskActions.ibEditTask?.setSafeOnClickListener {
            onEditListener?.invoke()
        }
        binding.layoutTaskActions.ibDeleteTask.setSafeOnClickListener {
            showDeleteTaskDialog()
        }
    }

    /**
     * Opens the related-expense sheet. Choosing an existing budget links it directly, and asking
     * for a new expense opens the add-expense dialog, which links the budget it creates.
     */
    fun showRelatedExpense() {
        presenter.trackEvent("Checklist", getString(StringRes.trackingBrivoRa))

        RelatedExpenseFragment.newInstance().let { fragment: RelatedExpenseFragment ->
            fragment.setOnNewExpenseListener { showAddExpenseDialog() }
            fragment.setOnBudgetSelectedListener { presenter.linkBudget(it) }
            fragment.show(childFragmentManager.beginTransaction(), RelatedExpenseFragment::class.java.simpleName)
        }
    }

    /**
     * Both the budget-selected and close callbacks end inside this dialog. Only a budget id that
     * reaches setBudgetSelectedListener links anything, through presenter.linkBudget.
     */
    fun showAddExpenseDialog() {
        val dialog = AddNewExpenseDialogFragment().apply {
            setBudgetSelectedListener { budgetId -> presenter.linkBudget(budgetId) }
            setCloseListener { dismiss() }
        }
        dialog.show(childFragmentManager.beginTransaction(), "ADD_NEW_EXPENSE_FRAGMENT")
    }

    /**
     * DetailNotFound leaves the screen through the host's back listener and shows nothing.
     * StatusNotChanged first restores the check box and complete button from failure.completed and
     * re-attaches their click listeners, which WaitingTaskStatus removed. Every other failure only
     * shows its snackbar.
     */
    fun showFailure(failure: ChecklistFailure) {
        when (failure) {
            is ChecklistFailure.DetailNotFound -> {
                onBackListener?.invoke()
            }
            is ChecklistFailure.StatusNotChanged -> {
                updateCompletionState(failure.completed)
                showSnackbar(StringRes.errorStatusNotChanged)
            }
            is ChecklistFailure.TaskNotDeleted -> showSnackbar(StringRes.errorTaskNotDeleted)
            is ChecklistFailure.NoteNotAdded -> showSnackbar(StringRes.errorNoteNotAdded)
            is ChecklistFailure.NoteNotDeleted -> showSnackbar(StringRes.errorNoteNotDeleted)
            is ChecklistFailure.BudgetNotLinked -> showSnackbar(StringRes.errorBudgetNotLinked)
            is ChecklistFailure.BudgetNotUnlinked -> showSnackbar(StringRes.errorBudgetNotUnlinked)
            is ChecklistFailure.CategoryNotLinked -> showSnackbar(StringRes.errorCategoryNotLinked)
            is ChecklistFailure.CategoryNotUnlinked -> showSnackbar(StringRes.errorCategoryNotUnlinked)
            is ChecklistFailure.DealNotSubscribed -> showSnackbar(StringRes.errorDealNotSubscribed)
        }
    }

    /**
     * The callback reports the snackbar's lifecycle to the shared view model: a visibility event
     * when it appears and a dismiss event when it goes away. The snackbar itself is shown on the
     * activity, and nothing happens when the fragment is detached.
     */
    private fun showSnackbar(titleResId: Int) {
        val callback = object : Snackbar.Callback() {
            override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                super.onDismissed(transientBottomBar, event)
                sharedViewModel.observeDismissFlag().postValue(OneShotEvent(true))
            }

            override fun onShown(sb: Snackbar?) {
                super.onShown(sb)
                sharedViewModel.observeVisibilityFlag().postValue(OneShotEvent(true))
            }
        }
        activity?.showActivitySnackbar(titleResId, ColorRes.snackbarBackground, callback = callback, duration = 0)
    }

    fun showVendorCategoryPicker(categories: List<VendorCategory>) {
        // Each category becomes a selector row with its title and a mipmap icon looked up by
        // iconName. The icon is null when the fragment has no context.
        SelectorCustomDialogFragment.newInstance(getString(StringRes.selectCategory),
                categories.map { category -> SelectorItem.Item(category.title, context?.getDrawableFromMipmap(category.iconName)) }).apply {
            // The chosen position is mapped back to the same index in categories. A position at or
            // past the list size links nothing.
            setSelectionCallback { position ->
                if (position < categories.size) {
                    val vendorCategoryId = categories[position].categoryId
                    presenter.linkCategory(vendorCategoryId)
                }
            }
            show(this@TaskDetailFragment.childFragmentManager.beginTransaction(), SelectorCustomDialogFragment::class.java.simpleName)
        }
    }

    /**
     * Opens vendor search for the category. A vendor tap and a URL tap are both published on the
     * body-text channel, this time with a synchronous value set rather than postValue. Adding a
     * vendor reloads the task detail so the new vendor appears.
     */
    fun openVendorSearch(category: VendorSearchCategory) {
        category.showVendorSearch(
            childFragmentManager,
            flagSystemManager.apiBaseUrl,
            { vendor ->
                sharedViewModel.observeBodyText().value = OneShotEvent(vendor)
            },
            { _, url ->
                sharedViewModel.observeBodyText().value = OneShotEvent(url)
            },
            onVendorAdded = { _ ->
                presenter.loadTaskDetail()
            },
        )
    }

    /**
     * Replaces the deal items and hides the deals container when the list is empty.
     * renderContent's UpdateDeals case additionally toggles the empty-state layout.
     */
    fun updateDeals(deals: List<Deal>) {
        dealsAdapter.setItems(deals)
        binding?.layoutDeals?.container?.visibleOrGone(deals.isNotEmpty())
    }

    /**
     * Builds an accommodation banner from the data. checkIn and checkOut are converted with
     * toDate, and the banner's button links go through openUrl. setBannerView then replaces any
     * banner already shown. Without a context nothing changes.
     */
    fun addAccommodationBanner(accommodation: Banner.Accommodation) {
        context?.let { context ->
            BannerAccommodationView(context).apply {
                title = accommodation.title
                description = accommodation.subtitle
                zipCode = accommodation.zipCode
                checkIn = accommodation.checkIn.toDate()
                checkOut = accommodation.checkOut.toDate()
                buttonText = accommodation.button.title
                buttonUrl = accommodation.button.url
                buttonClicked = { openUrl(it) }
                setBannerView(view = this)
            }
        }
    }

    /**
     * Fills the linked-budget box. Its overflow menu either opens the budget's edit link or asks
     * for confirmation before unlinking the budget.
     */
    fun bindBudget(budget: Budget) {
        binding?.layoutRelatedBudget?.let { layout ->
            with(layout.sitBudgetCategory) {
                text = budget.category
                actionView.setContentDescription(getString(StringRes.moreOptions))
                actionView.setSafeOnClickListener {
                    // The popup is built on each tap from the action view's own context. Without a
                    // context the menu does not appear.
                    actionView.context?.popupMenu(actionView)?.let { menu ->
                        menu.menuInflater.inflate(MenuRes.budgetOptions, menu.menu)
                        menu.setOnMenuItemClickListener {
                            when (it.itemId) {
                                ViewIdRes.actionEditBudget -> {
                                    presenter.trackEvent("Checklist", getString(StringRes.trackingEditBudget))
                                    openUrl(budget.editLink.url)
                                }
                                ViewIdRes.actionRemoveBudget -> {
                                    showRemoveTaskDialog()
                                }
                            }
                            // Returns true for every item, including ids not listed, so the popup
                            // treats every click as handled.
                            true
                        }
                        menu.show()
                    }
                }
            }

            with(layout.vEstimatedCost) {
                title = budget.estimatedCost.title
                value = budget.estimatedCost.price
            }
            with(layout.vPaid) {
                title = budget.paid.title
                value = budget.paid.price
            }
        }
    }

    /**
     * Uses a design-system button as the banner. Its tap is tracked with taskCount in the tracking
     * string before the button URL is opened.
     */
    fun addButtonBanner(button: Banner.Button) {
        context?.let { context ->
            GPButton(context).apply {
                text = button.title
                // componentTheme takes an Int, so the enum's ordinal is passed rather than the
                // enum itself.
                componentTheme = ComponentTheme.PRIMARY.ordinal
                onClick = {
                    presenter.trackEvent("PlanningToolsAuthed", getString(StringRes.trackingBannerButton, taskCount))
                    openUrl(button.url)
                }
                setBannerView(this)
            }
        }
    }

    /**
     * Binds the task info section and rebinds onEditListener to this detail. It then selects which
     * vendor-category and budget sections are shown, replaces the banner, and resets the
     * completion controls.
     */
    fun bindTaskDetail(taskDetail: TaskDetail) {
        onEditListener = { showTaskDetailDialog(taskDetail) }

        binding?.let { binding ->
            binding.tvTitle.text = taskDetail.title
            binding.layoutTaskInfo.tvOldTitle.text = taskDetail.title
            // Links inside the HTML description are routed through openUrl. The description row is
            // hidden when the text is empty.
            binding.layoutTaskInfo.sitDescription.setHtmlText(taskDetail.description) { openUrl(it) }
            binding.layoutTaskInfo.sitDescription.visibleOrGone(taskDetail.description.isNotEmpty())
            // A positive date is treated as epoch seconds and formatted. Otherwise the period's
            // text is used. For example, a date of 0 shows period.text, while 1700000000 is
            // converted from seconds and formatted with toString(1).
            val period: String = if (taskDetail.date > 0) {
                taskDetail.date.toDate(TimeUnit.SECONDS).toString(1)
            } else {
                taskDetail.period.text
            }

            // Tapping either the period or the category row opens the same edit dialog as the
            // toolbar edit action.
            binding.layoutTaskInfo.sitPeriod.text = period
            binding.layoutTaskInfo.sitPeriod.setSafeOnClickListener { onEditListener?.invoke() }
            binding.layoutTaskInfo.sitCategory.text = taskDetail.category.text
            binding.layoutTaskInfo.sitCategory.setSafeOnClickListener { onEditListener?.invoke() }

            binding.layoutTaskInfo.sitNote?.let { noteView ->
                val note = taskDetail.note.ifEmpty { null } ?: context?.getString(StringRes.addNote)
                // An empty note is turned into null so the addNote placeholder is shown instead.
                // For example, note "" shows the placeholder, and note "Call florist" shows that
                // text. The placeholder is null when there is no context.
                noteView.text = note
            }
            context?.let { context ->
                this@TaskDetailFragment.binding?.layoutTaskInfo?.sitNote?.textBackgroundColor = (context.color(
                        if (taskDetail.note.isNotEmpty()) ColorRes.noteBackground else android.R.color.transparent))
            }
            // A tap always opens the note editor, which reads the note again from the current
            // state rather than from this taskDetail.
            binding.layoutTaskInfo.sitNote?.setSafeOnClickListener { showNoteEditor() }

            // Exactly one of the three vendor areas is shown for BUTTON, CATEGORY and VENDOR. Any
            // other state value hides all three.
            binding.clAddVendorCategory.visibleOrGone(taskDetail.relatedVendorCategoryState == TaskDetail.VendorCategoryState.BUTTON)
            binding.layoutVendorCategory.container.visibleOrGone(taskDetail.relatedVendorCategoryState == TaskDetail.VendorCategoryState.CATEGORY)
            binding.layoutRelatedVendor.container.visibleOrGone(taskDetail.relatedVendorCategoryState == TaskDetail.VendorCategoryState.VENDOR)

            // BUTTON shows the add-expense row and CATEGORY shows the linked-budget box. Any other
            // value hides both.
            binding.clRelatedExpense.visibleOrGone(taskDetail.relatedBudgetState == TaskDetail.BudgetState.BUTTON)
            binding.layoutRelatedBudget.container.visibleOrGone(taskDetail.relatedBudgetState == TaskDetail.BudgetState.CATEGORY)

            // Called on every detail bind, so the banner container is rebuilt each time the detail
            // arrives.
            bindBanner(taskDetail.banner)

            // Runs last so the check box, struck title and complete button match isCompleted, with
            // fresh click listeners, after each reload.
            updateCompletionState(taskDetail.isCompleted)
        }
    }

    /**
     * The Deals banner fills layoutDeals instead of the banner container. Its header and view-all
     * link are bound only while the binding exists, but the adapter is updated either way.
     */
    fun bindDealsBanner(deals: Banner.Deals) {
        binding?.layoutDeals?.let { layout ->
            with(layout) {
                tvDealTitle.text = deals.title
                tvDealViewAll.text = deals.link.title
                tvDealViewAll.setSafeOnClickListener {
                    presenter.trackEvent("Checklist", getString(StringRes.trackingDealsViewAll))
                    openUrl(deals.link.url)
                }
            }
        }

        updateDeals(deals.deals)
    }

    /**
     * Builds a generic banner with title, subtitle, image and button. Any tap on the banner
     * reports the URL it is given to openUrl.
     */
    fun addGenericBanner(generic: Banner.Generic) {
        context?.let { context ->
            BannerGenericView(context).apply {
                title = generic.title
                description = generic.subtitle
                imageUrl = generic.image.url
                descriptionImageUrl = generic.subtitleImage
                buttonText = generic.button.title
                buttonUrl = generic.button.url
                bannerClicked = { openUrl(it) }
                setBannerView(this)
            }
        }
    }

    /**
     * The articles container is hidden for an empty list. The adapter still receives the list in
     * that case, and the items are set even when the binding is null.
     */
    fun bindArticles(articles: TaskDetailResponse.RelatedArticles) {
        binding?.layoutRelatedArticles?.let {
            with(it) {
                container.visibleOrGone(articles.articles.isNotEmpty())
                tvArticlesTitle.text = articles.title
                tvArticleViewAll.setSafeOnClickListener {
                    openUrl(articles.viewAll.url)
                }
            }
        }

        articlesAdapter.setItems(articles.articles)
    }

    /**
     * A website banner with an image and a button. Like the other banners, it replaces the current
     * banner view through setBannerView.
     */
    fun addWebsiteBanner(website: Banner.Website) {
        context?.let { context ->
            BannerWebsiteView(context).apply {
                title = website.title
                imageUrl = website.imageUrl
                buttonText = website.button.title
                buttonUrl = website.button.url
                bannerClicked = { openUrl(it) }
                setBannerView(this)
            }
        }
    }

    /**
     * Fills both the vendor-category box and the related-vendor box from one response, because
     * bindTaskDetail decides which of them is visible. It also attaches their tap actions and the
     * shared options menu.
     */
    fun bindRelatedVendorCategory(category: TaskDetailResponse.RelatedVendorCategory) {
        binding?.let { binding ->
            binding.layoutRelatedVendor.vVendorInfo?.let { view ->
                view.imageUrl = category.vendor.imageUrl
                // vVendorInfo is nullable in the binding, so these fields are set only when the
                // layout contains it.
                view.name = category.vendor.name
                view.location = category.vendor.location
                view.numOfReviews = category.vendor.numOfReviews
                // rate is scaled down by 100 and negatives become null. For example, 450 gives
                // 4.5, 0 gives 0.0 and -1 gives null.
                view.rating = category.vendor.rate.takeIf { it.toFloat() >= 0 }?.let { it.toFloat() / 100 }
            }

            // Both null and empty URLs count as missing. With no category URL, no category tap
            // action is added here.
            val categoryUrl = category.buttonLink.url?.takeIf { it.isNotEmpty() }
            categoryUrl?.let { url ->
                binding.layoutVendorCategory.mcvVendorCategory.addAnimationWhenTapWithAction {
                    presenter.trackEvent("PlanningToolsAuthed",
                            getString(StringRes.trackingVendorCategoryClick, category.nameForTracking))
                    openUrl(url)
                }
            }

            // Both this block and the category block can attach a tap action to mcvVendorCategory;
            // this one is added there only when the category has no URL.
            val vendorUrl = category.vendor.url.takeIf { it.isNotEmpty() }
            vendorUrl?.let { url ->
                if (categoryUrl == null) binding.layoutVendorCategory.mcvVendorCategory.addAnimationWhenTapWithAction {
                    // Opens the vendor's own URL through openUrl, the same value held in url.
                    openUrl(category.vendor.url)
                }
                // The related-vendor card posts its URL to the body-text channel directly rather
                // than through openUrl, after tracking the click with the category's tracking
                // name.
                binding.layoutRelatedVendor.mcvRelatedVendor.addAnimationWhenTapWithAction {
                    presenter.trackEvent("Checklist",
                            getString(StringRes.trackingRelatedVendorClick, category.nameForTracking))
                    sharedViewModel.observeBodyText().postValue(OneShotEvent(url))
                }
            }

            // The related-vendor title and the vendor-category title get the same options menu.
            // Changing the category reloads the category list, and removing asks for confirmation
            // before unlinking the category.
            binding.layoutRelatedVendor.sitRelatedVendorTitle.apply {
                text = category.boxTitle
                actionView.setContentDescription(getString(StringRes.moreOptions))
                actionView.setSafeOnClickListener {
                    actionView.context?.popupMenu(actionView)?.let { menu ->
                        menu.menuInflater.inflate(MenuRes.vendorOptions, menu.menu)
                        menu.setOnMenuItemClickListener {
                            when (it.itemId) {
                                ViewIdRes.actionChangeCategory -> {
                                    presenter.loadVendorCategories()
                                }
                                ViewIdRes.actionRemoveVendor -> {
                                    showRemoveVendorDialog()
                                }
                            }
                            true
                        }
                        menu.show()
                    }
                }
            }

            // sitVendorCategoryTitle is nullable in the binding, so its menu is attached only when
            // the layout has that view.
            binding.layoutVendorCategory.sitVendorCategoryTitle?.apply {
                text = category.boxTitle
                actionView.setContentDescription(getString(StringRes.moreOptions))
                actionView.setSafeOnClickListener {
                    actionView.context?.popupMenu(actionView)?.let { menu ->
                        menu.menuInflater.inflate(MenuRes.vendorOptions, menu.menu)
                        menu.setOnMenuItemClickListener {
                            when (it.itemId) {
                                ViewIdRes.actionChangeCategory -> {
                                    presenter.loadVendorCategories()
                                }
                                ViewIdRes.actionRemoveVendor -> {
                                    showRemoveVendorDialog()
                                }
                            }
                            true
                        }
                        menu.show()
                    }
                }
            }

            // The add button starts vendor search for this category, passing the button link URL
            // as the fourth argument. The Item case in renderContent starts it without one.
            binding.layoutVendorCategory.run {
                tvVendorCategorySubtitle.text = category.boxSubtitle
                tvVendorCategoryButton.text = category.buttonLink.title
                tvVendorCategoryAdd.setSafeOnClickListener {
                    presenter.trackEvent("PlanningToolsAuthed", getString(StringRes.trackingVendorCategoryAdd))
                    openVendorSearch(VendorSearchCategory(
                            category.id,
                            category.title,
                            category.iconName,
                            category.buttonLink.url
                    ))
                }
            }
        }
    }

    /**
     * Dispatches on the banner value's subtype. None clears and hides the container. Deals fills
     * its own section and leaves the banner container untouched.
     */
    fun bindBanner(bannerData: Banner) {
        when (val banner = bannerData.value) {
            is Banner.Accommodation -> addAccommodationBanner(banner)
            is Banner.Button -> addButtonBanner(banner)
            is Banner.Deals -> bindDealsBanner(banner)
            is Banner.Generic -> addGenericBanner(banner)
            is Banner.None -> setBannerView(view = null)
            is Banner.Website -> addWebsiteBanner(banner)
        }
    }

    /**
     * Hides the saved-vendors section when there are no vendors, but always passes the list, even
     * an empty one, to the adapter.
     */
    fun bindSavedVendors(vendors: TaskDetailResponse.SavedVendors) {
        binding?.layoutSavedVendors?.let {
            it.container.visibleOrGone(vendors.vendors.isNotEmpty())
            it.tvSavedVendorsTitle.text = vendors.title
            it.btSavedVendorLink.text = vendors.link.title
            it.btSavedVendorLink.setSafeOnClickListener {
                openUrl(vendors.link.url)
            }
        }

        savedVendorsAdapter.setItems(vendors.vendors)
    }

    /**
     * Rebuilds the frame from scratch on each call. A banner is added only when the title is
     * non-empty, and the frame's visibility then follows whether anything was added.
     */
    fun bindSearchMultileadVendors(multileadVendors: TaskDetailResponse.SearchMultileadVendors) {
        binding?.flMultileadVendors?.run {
            removeAllViews()

            if (multileadVendors.title.isNotEmpty()) {
                BannerGenericView(context).apply {
                    setBackgroundColor(context.color(ColorRes.accent))
                    title = multileadVendors.title
                    imageUrl = multileadVendors.imageUrl
                    buttonText = multileadVendors.link.title
                    buttonUrl = multileadVendors.link.url
                    bannerClicked = { openUrl(it) }
                }.let(this::addView)
            }

            // childCount is 1 after a banner is added and 0 otherwise, so an empty title hides the
            // frame.
            visibleOrGone(childCount > 0)
        }
    }

    /**
     * Exposes the fragment's lifecycle scope to TaskDetailView, so coroutines launched through it
     * are cancelled when the fragment is destroyed.
     */
    override fun getLifecycleScope(): LifecycleCoroutineScope {
        return this.lifecycleScope
    }

    /**
     * Opens a dialog with a multi-line text box holding the current note. The note is read from
     * viewState only when the last content was a Detail; otherwise the editor starts empty and is
     * treated as adding a note.
     */
    fun showNoteEditor() {
        context?.let { context ->
            val currentNote = ((presenter.viewState.value as? ViewState.Content<*>)?.value as? TaskDetailState.Detail)?.detail?.taskDetail?.note
            val editText = EditText(context).apply {
                minLines = 6
                gravity = Gravity.TOP
                setText(currentNote)
                // Puts the cursor after the existing text, or at 0 when there is no note.
                setSelection(currentNote?.length ?: 0)
                setRawInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE or InputType.TYPE_TEXT_FLAG_AUTO_CORRECT or
                        InputType.TYPE_TEXT_FLAG_CAP_SENTENCES)
            }
            // The EditText is wrapped in a padded frame so it does not touch the dialog edges.
            // 16.toPx() converts 16 to pixels for the current screen density.
            val editFrame = FrameLayout(context).apply {
                layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                setPadding(16.toPx(), 0, 16.toPx(), 0)
                addView(editText)
            }
            // An empty or missing note is tracked as adding a note, and any other note as editing
            // one.
            val trackingEvent = if (currentNote.isNullOrEmpty()) {
                StringRes.trackingAddNote
            } else {
                StringRes.trackingEditNote
            }
            presenter.trackEvent("Checklist", getString(trackingEvent))
            // Save passes the whole text box contents, even an empty string, to presenter.addNote.
            // Cancel does nothing.
            context.buildAlertDialog(
                title = StringRes.note,
                negativeButton = AlertDialogButton(StringRes.cancel),
                positiveButton = AlertDialogButton(StringRes.save) { _, _ ->
                    presenter.addNote(editText.text.toString())
                }
            )
                    .setView(editFrame)
                    .apply {
                        // The delete button is added only when a note already exists, so a new
                        // note cannot be deleted from here.
                        if (!currentNote.isNullOrEmpty()) {
                            setNeutralButton(StringRes.deleteNote) { _, _ ->
                                presenter.trackEvent("Checklist", getString(StringRes.trackingDeleteNote))
                                presenter.deleteNote()
                            }
                        }
                    }
                    .show()
                    .run {
                        // Runs after show(), once the dialog window exists. Clearing the two flags
                        // allows the window to take focus and the input method, and the soft-input
                        // mode then keeps the keyboard open for the text box.
                        window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
                                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
                        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
                    }
        }
    }

    /**
     * Always clears the container first, so at most one banner view is shown. Passing null leaves
     * it empty and hidden. Nothing happens when the binding is null.
     */
    fun setBannerView(view: View?) {
        binding?.vBannerContainer?.run {
            removeAllViews()

            visibleOrGone(view != null)

            view?.let { addView(it) }
        }
    }

    /**
     * The delete is tracked when the dialog opens, not when it is confirmed. Only the positive
     * button calls presenter.deleteTask, after dismissing the dialog.
     */
    fun showDeleteTaskDialog() {
        presenter.trackEvent("Checklist", getString(StringRes.trackingDeleteTask))
        context?.buildAlertDialog(
            title = StringRes.confirmTitle,
            message = StringRes.deleteTaskMessage,
            negativeButton = AlertDialogButton(StringRes.cancel) { dialog, _ ->
                dialog.dismiss()
            },
            positiveButton = AlertDialogButton(StringRes.delete) { dialog, _ ->
                dialog.dismiss()
                presenter.deleteTask()
            }
        )?.show()
    }

    /**
     * Confirmation for the budget options menu's remove item. Confirming unlinks the budget from
     * this task.
     */
    fun showRemoveTaskDialog() {
        context?.buildAlertDialog(
            title = StringRes.confirmTitle,
            message = StringRes.removeBudgetMessage,
            negativeButton = AlertDialogButton(StringRes.cancel) { dialog, _ ->
                dialog.dismiss()
            },
            positiveButton = AlertDialogButton(StringRes.remove) { dialog, _ ->
                dialog.dismiss()
                presenter.unlinkBudget()
            }
        )?.show()
    }

    /**
     * Confirmation for the vendor options menu's remove item. Confirming calls
     * presenter.unlinkCategory.
     */
    fun showRemoveVendorDialog() {
        context?.buildAlertDialog(
            title = StringRes.confirmTitle,
            message = StringRes.removeVendorMessage,
            negativeButton = AlertDialogButton(StringRes.cancel) { dialog, _ ->
                dialog.dismiss()
            },
            positiveButton = AlertDialogButton(StringRes.remove) { dialog, _ ->
                dialog.dismiss()
                presenter.unlinkCategory()
            }
        )?.show()
    }

    /**
     * These navigation callbacks only call the DeepNavigationController.Callback defaults. An
     * explicit super target is needed because the class inherits from several interfaces.
     */
    override fun onChangeTab() {
        super<DeepNavigationController.Callback>.onChangeTab()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = FragmentTaskDetailBinding.inflate(inflater, container, false)
        // The binding was assigned on the line above, so the non-null assertion cannot fail here.
        return binding!!.root
    }

    override fun onDestroyView() {
        // Dropped before super.onDestroyView so no view references outlive the view. Later
        // observer or listener calls then see null and skip their work.
        binding = null
        super.onDestroyView()
    }

    override fun onIsGoingToAddDeepScreen() {
        super<DeepNavigationController.Callback>.onIsGoingToAddDeepScreen()
    }

    override fun onIsGoingToBeRemovedFromStack() {
        super<DeepNavigationController.Callback>.onIsGoingToBeRemovedFromStack()
    }

    /**
     * Besides the default handling, a read-flag event is posted to the shared view model each time
     * the user comes back to this screen.
     */
    override fun onReturnFromScreen(resetState: Boolean, fromOtherScreen: Boolean) {
        super<DeepNavigationController.Callback>.onReturnFromScreen(resetState, fromOtherScreen)
        sharedViewModel.observeReadFlag().postValue(OneShotEvent(true))
    }

    override fun onRootFragmentCalled() {
        super<DeepNavigationController.Callback>.onRootFragmentCalled()
    }

    override fun onTabIsGoingToHide() {
        super<DeepNavigationController.Callback>.onTabIsGoingToHide()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The call order matters. Views and listeners are bound before observing starts, and the
        // task id is set before the first loadTaskDetail, so the load targets the right task.
        binding?.let { bindViews(it) }
        observeViewState()
        presenter.setTaskId(taskCount)
        presenter.loadTaskDetail()
    }

    /**
     * animateCheckView and styleTitle use the default implementations from TaskDetailView. The
     * override exists only to name that interface as the super target.
     */
    override fun animateCheckView(checkView: View, isCompleted: Boolean) {
        super<TaskDetailView>.animateCheckView(checkView, isCompleted)
    }

    override fun styleTitle(title: View) {
        super<TaskDetailView>.styleTitle(title)
    }

    /**
     * Dispatches on the ChecklistAction carried by the content state. Refresh and Reset reload,
     * Dismiss leaves the screen, Detail binds every section, Item refreshes completion,
     * VendorCategories opens the picker, UpdateDeals refreshes the deals, and WaitingTaskStatus
     * freezes the completion controls.
     */
    private fun renderContent(state: ViewState.Content<*>) {
        // The first branch matches Refresh by type and Reset by equality. Both only start a new
        // load.
        when (val value = state.value) {
            is TaskDetailState.Refresh, TaskDetailState.Reset -> {
                presenter.loadTaskDetail()
            }
            is TaskDetailState.Dismiss -> {
                // Navigation happens first, and then the host learns that the task at
                // selectedPosition changed.
                navigateBack()
                onCategoryChangedListener?.invoke(selectedPosition)
            }
            is TaskDetailState.Detail -> {
                val detail = value.detail

                // Sections are bound in this order. bindTaskDetail's visibility choices decide
                // which of the vendor-category and budget areas the next two binds actually show.
                bindTaskDetail(detail.taskDetail)
                bindRelatedVendorCategory(detail.relatedVendorCategory)
                bindBudget(detail.relatedBudget)
                bindSavedVendors(detail.savedVendors)
                bindRecommendedVendors(detail.pelraNix)
                bindArticles(detail.relatedArticles)
                bindSearchMultileadVendors(detail.searchMultileadVendors)
                // When the presenter has a tracking URL, it is handed to the chat-status callback
                // from newInstance.
                presenter.getTrackingUrl()?.let { onChatStatusListener?.invoke(it) }
            }
            is TaskDetailState.Item -> {
                value.apply {
                    // The host is told that counts may have changed for selectedPosition. The
                    // completion controls are then reset, which also re-attaches the listeners
                    // removed during WaitingTaskStatus.
                    onCountChangedListener?.invoke(selectedPosition, null)

                    // When the task has just been completed and has a vendor category, vendor
                    // search opens for that category. An incomplete task or a null category opens
                    // nothing.
                    updateCompletionState(completed)

                    vendorCategory?.takeIf { completed }?.let { category ->
                        openVendorSearch(VendorSearchCategory(
                                category.categoryId,
                                category.title,
                                category.iconName
                        ))
                    }
                }
            }
            is TaskDetailState.VendorCategories -> {
                // A null category list opens no picker.
                value.categories?.let { categories ->
                    showVendorCategoryPicker(categories)
                }
            }
            is TaskDetailState.UpdateDeals -> {
                value.deals.let { deals ->
                    updateDeals(deals)
                    // The empty-state layout is shown exactly when the deals section is hidden,
                    // both depending on whether the list is empty.
                    binding?.layoutDealsEmpty?.root?.visibleOrGone(deals.isEmpty())
                }
            }
            is TaskDetailState.WaitingTaskStatus -> {
                // Shown while a status change is in flight. The complete button gets a progress
                // indicator in its own text color, and both controls lose their click listeners so
                // the change cannot be sent twice. updateCompletionState attaches them again.
                binding?.let {
                    it.layoutTaskActions.tvCompleteTask.run {
                        showProgress(tintColor = it.layoutTaskActions.tvCompleteTask.currentTextColor)
                        setOnClickListener(null)
                    }

                    it.cvCheck.run {
                        val isCompleted = value.toCompleted

                        // The check box and strike animate only when the target state differs from
                        // what is shown, so a repeated WaitingTaskStatus does not replay the
                        // animation.
                        if (isCompleted != isChecked()) {
                            setChecked(isCompleted) { animateCheckView(it.cvCheck, isCompleted) }
                            it.tvTitle.animateStrike(isCompleted)
                        }

                        setOnClickListener(null)
                    }
                }
            }
        }
    }

    /**
     * Builds one click listener that captures isCompleted and asks the presenter for the opposite
     * state, then attaches it to both the check box and the complete button. Their look is set to
     * match isCompleted.
     */
    private fun updateCompletionState(isCompleted: Boolean) {
        val listener = View.OnClickListener {
            // Only completing a task is tracked and preceded by notifyTaskChanged. Marking a task
            // incomplete just calls markIncomplete.
            if (!isCompleted) {
                // The shared events hear of the change before the completion is asked for.
                presenter.notifyTaskChanged()
                presenter.trackEvent("PlanningToolsAuthed", getString(StringRes.trackingCompleteTask))
                presenter.markComplete()
            } else {
                presenter.markIncomplete()
            }
        }

        binding?.let { binding ->
            binding.cvCheck?.let { checkView ->
                checkView.setOnClickListener(listener)
                // The check box is set with false as the second argument, and the title is struck
                // through its full length or not at all. For example, a completed "Book venue"
                // passes 10 to strikeText and an incomplete one passes 0.
                checkView.setChecked(isCompleted, false)
                binding.tvTitle?.let { title ->
                    title.strikeText(title.text.length.takeIf { isCompleted } ?: 0)
                }
            }

            binding.layoutTaskActions.tvCompleteTask.run {
                setOnClickListener(listener)
                // The selected flag, text color, drawable tint and label all follow isCompleted:
                // the accent color with taskDone, or pendingTaskText with markAsDone.
                isSelected = isCompleted
                val color = context.color(if (isCompleted) ColorRes.accent else ColorRes.pendingTaskText)
                setTextColor(color)
                // Every compound drawable present is tinted with the same color as the text. Null
                // slots are skipped.
                compoundDrawables.forEach { drawable -> drawable?.setTint(color) }
                text = context.getString(if (isCompleted) StringRes.taskDone else StringRes.markAsDone)
            }
        }
    }

    /**
     * Renders the recommended vendors. The section is hidden for zero vendors, a single vendor
     * uses a standalone card, and more than one vendor uses the list. The search button opens the
     * section's button URL.
     */
    fun bindRecommendedVendors(vendors: TaskDetailResponse.RecommendedVendors) {
        binding?.let { binding ->
            with(binding.layoutRecommendedVendors) {
                container.visibleOrGone(vendors.items.isNotEmpty())
                tvRecommendedVendorsTitle.text = vendors.title
                // The subtitle row is hidden when the subtitle is empty, and its text is set
                // either way.
                tvRecommendedVendorsSubtitle.visibleOrGone(vendors.subtitle.isNotEmpty())
                tvRecommendedVendorsSubtitle.text = vendors.subtitle
                btRecommendedVendorsSearch.setSafeOnClickListener {
                    openUrl(vendors.button.url)
                }

                // Exactly one vendor shows the single card. Zero vendors or two or more show the
                // list, although with zero the whole container is already hidden.
                rvRecommendedVendors.visibleOrGone(vendors.items.size != 1)
                vSingleRecommendedVendor.visibleOrGone(vendors.items.size == 1)

                when (vendors.items.size == 1) {
                    true -> {
                        // The single card reuses the list's view holder to bind the first vendor,
                        // and a tap opens that vendor's URL.
                        vSingleRecommendedVendor.let { layout -> RecommendedVendorViewHolder(layout).bind(vendors.items.first()) }
                        vSingleRecommendedVendor.addAnimationWhenTapWithAction { openUrl(vendors.items.first().url) }
                    }
                    else -> {
                        // For the list case, the items are replaced and the list scrolls back to
                        // the first vendor, so a rebind does not keep the old scroll offset.
                        recommendedVendorsAdapter.setItems(vendors.items)
                        rvRecommendedVendors.scrollToPosition(0)
                    }
                }
            }
        }
    }

    /**
     * Back navigation goes through the planner navigation controller. The toolbar arrow and the
     * Dismiss state both use this, while DetailNotFound uses the host's onBackListener instead.
     */
    private fun navigateBack() {
        navigationController.goToPreviousFragment()
    }
}
