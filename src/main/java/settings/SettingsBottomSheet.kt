/*
 * Shows a settings list as a dialog fragment, configured through create() with string resource
 * ids, view models and callbacks stored in fields. onCreateView inflates the binding, and
 * onViewCreated restores the saved title, binds the toolbar, switch and list, observes the view
 * model's viewState and then asks it to load settings. Each state toggles the loading and
 * connection-error views: content fills the adapter, and generic errors show a snackbar. The Done
 * item passes the switch state to onDoneClicked. Adding an entity through the input form marks
 * data as changed, so dismissing the sheet later calls onDataChanged.
 */
package settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.content.DialogInterface
import com.google.android.material.appbar.AppBarLayout
import com.bravatec.android.lib.android.extensions.customSnackbar
import com.bravatec.android.lib.android.extensions.setSafeOnMenuItemClickListener
import com.bravatec.android.lib.android.extensions.visibleOrGone
import com.bravatec.android.lib.base.classes.ViewState
import app.entityedit.EntityEditFragment
import app.entityedit.EntityEditViewModel
import app.entityedit.EntityEvent
import app.ui.toolbar.BaseDialogFragment
import settingsmodel.EventFormSettingItem
import settingsmodel.SettingsError
import settingsviewmodel.SettingsViewModel
import settingsform.SettingsAdapter
import settingsui.R
import databinding.SettingsBinding

@Suppress("TooManyFunctions")
class SettingsBottomSheet : BaseDialogFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView, which is why the helpers reach views
     * through safe calls.
     */
    private var binding: SettingsBinding? = null

    private var viewModel: SettingsViewModel? = null
    private var eventId: Int = 0
    /**
     * When null, bindContent hides the header section and divider; otherwise it gives the switch
     * its initial state.
     */
    private var settingChecked: Boolean? = null
    /**
     * String resource id for the toolbar title, and the only field written to the saved instance
     * state.
     */
    private var settingTitle = 0
    private var settingSwitchTitle: Int? = null
    private var settingSectionTitle: Int? = null
    /**
     * When set, showContent appends a ButtonItem with this label after the loaded items.
     */
    private var settingNewItemTitle: Int? = null
    private var basicInputFormTitle: Int? = null
    private var basicInputFormHint: Int? = null

    private var inputFormVM: EntityEditViewModel? = null

    private var onDoneClicked: ((Boolean) -> Unit)? = null
    private var onDataChanged: (() -> Unit)? = null

    /**
     * Resolved from this fragment's Koin scope on first access and then reused, so the callbacks
     * set in bindContent stay on the same adapter that showContent fills.
     */
    private val adapterLazy: Lazy<SettingsAdapter> =
        lazy(LazyThreadSafetyMode.SYNCHRONIZED, DependencyResolver(this, null, null))
    private val titleKey = "SETTING_TITLE"
    private var settingLoaded: Boolean = false

    fun getAdapter() = adapterLazy.value

    override fun isExpanded(): Boolean = settingLoaded

    /**
     * Keeps the first result of findAppBar, so a first read while binding is still null keeps
     * null.
     */
    private val appBarLazy by lazy {
        findAppBar()
    }

    override val appBarLayout: AppBarLayout?
        get() = appBarLazy

    private fun findAppBar(): AppBarLayout? {
        val b: SettingsBinding? = binding
        return b?.appBarLayout
    }

    /**
     * Only SettingsError.Generic gets a snackbar here; connection errors are shown by
     * connectionErrorView in renderState.
     */
    private fun handleError(throwable: Throwable?) {
        if (throwable is SettingsError.Generic) {
            showSnackbar(
                R.string.settings_error
            )
        }
    }

    private fun onCancelClicked() {
        dismiss()
    }

    /**
     * Clears the data-changed flag before dismiss, because onDismiss reads isDataChanged to decide
     * whether to call onDataChanged.
     */
    private fun onMenuItemClicked(binding: SettingsBinding, item: MenuItem): Boolean = when (item.itemId) {
        R.id.menu_done -> {
            viewModel?.setDataChanged(false)
            onDoneClicked?.invoke(binding.swSetting.isChecked)
            dismiss()
            true
        }

        else -> false
    }

    /**
     * The list title and the list are shown or hidden together; the button argument is not used.
     */
    private fun onSwitchToggled(binding: SettingsBinding, button: CompoundButton, visible: Boolean) {
        binding.tvListTitle.visibleOrGone(visible)
        binding.rvSettings.visibleOrGone(visible)
    }

    private fun onItemSelected(item: EventFormSettingItem.StandardItem) {
        viewModel?.selectItem(item.id)
    }

    private fun onNewItemClicked() {
        showInputForm()
    }

    private fun observeViewState() {
        viewModel?.viewState?.observe(this) { state ->
            renderState(state)
        }
    }

    /**
     * Both indicator views are set again for every state, so a later state hides whatever an
     * earlier one showed.
     */
    private fun renderState(state: ViewState) {
        binding?.loadingView?.visibleOrGone(state is ViewState.Loading)
        binding?.connectionErrorView?.visibleOrGone(state is ViewState.Error && state.error is SettingsError.ConnectionError)
        if (state is ViewState.Content<*>) {
            showContent(state)
        } else if (state is ViewState.Error) {
            handleError(state.error)
        }
    }

    private fun showSnackbar(titleResId: Int) {
        binding?.root?.let { root ->
            root.customSnackbar(
                getString(titleResId),
                R.color.snackbar_background,
                R.color.snackbar_text
            )?.show()
        }
    }

    /**
     * Content whose value is not a List is ignored. For example, two loaded items with
     * settingNewItemTitle set give three entries, the last being the button. filterIsInstance
     * drops entries that are not EventFormSettingItem. Because the button counts toward
     * isNotEmpty, a list that loads empty is still shown when the switch is checked and a button
     * title exists.
     */
    private fun showContent(content: ViewState.Content<*>) {
        (content.value as? List<*>)?.let { val list = it.toMutableList()
            settingNewItemTitle?.let { title ->
                val label = getString(title)
                val newButton = EventFormSettingItem.ButtonItem(label)
                list.add(newButton)
            }
            getAdapter().replace(list.filterIsInstance<EventFormSettingItem>())
            binding?.let {
                val show = list.isNotEmpty() && it.swSetting.isChecked
                it.tvListTitle.visibleOrGone(show)
                it.rvSettings.visibleOrGone(show)
            } }
    }

    /**
     * Back dismisses the sheet; menu clicks are handled by onMenuItemClicked with the same
     * binding.
     */
    fun setupToolbar(binding: SettingsBinding) {
        binding.toolbar.apply {
            prepareDefault(
                title = getString(settingTitle),
                onBackClick = ::onCancelClicked,
            )

            setSafeOnMenuItemClickListener {
                onMenuItemClicked(binding, it)
            }
        }
    }

    /**
     * Applies the static configuration first; the list visibility set here follows
     * settingSectionTitle, and showContent and the switch change it later.
     */
    fun bindContent(binding: SettingsBinding) {
        setupToolbar(binding)
        settingSwitchTitle?.let {
            binding.tvSwitchTitle.text = getString(it)
        }
        settingChecked?.let {
            binding.swSetting.isChecked = it
        }
        binding.llHeaderSection.visibleOrGone(settingChecked != null)
        binding.headerDivider.visibleOrGone(settingChecked != null)
        settingSectionTitle?.let {
            binding.tvListTitle.text = getString(it)
        }
        binding.tvListTitle.visibleOrGone(settingSectionTitle != null)
        binding.rvSettings.visibleOrGone(settingSectionTitle != null)

        // The adapter's item and button callbacks are set before it is attached to the
        // RecyclerView.
        getAdapter().apply {
            setOnItemSelected { onItemSelected(it) }
            setOnButtonClick { onNewItemClicked() }
        }.run {
            binding.rvSettings.adapter = this
        }

        binding.swSetting.setOnCheckedChangeListener { button, visible ->
            onSwitchToggled(binding, button, visible)
        }

        binding.connectionErrorView.bind(viewModel, this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = SettingsBinding.inflate(inflater, container, false)
        return binding?.root as View
    }

    /**
     * Dropping the binding before super releases the view references once the view is gone.
     */
    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    /**
     * onDataChanged runs only when the view model reports a change, after the base class has
     * handled the dismissal.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (viewModel?.isDataChanged == true) {
            onDataChanged?.invoke()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(titleKey, settingTitle)
    }

    // Without a saved title the sheet cannot be rebuilt, so it is closed.
    private fun restoreState(savedInstanceState: Bundle?) {
        savedInstanceState?.run {
            // A missing key or a non-Int value gives null, which dismisses the sheet and returns
            // from restoreState without changing settingTitle.
            settingTitle = get(titleKey) as? Int
                ?: run {
                    dismiss()
                    return
                }
        }
    }

    /**
     * The title must be restored before bindContent uses it for the toolbar, and the observer is
     * registered before loadSettings so that the first states are rendered.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        restoreState(savedInstanceState)
        binding?.let { bindContent(it) }
        observeViewState()
        viewModel?.loadSettings()
    }

    /**
     * Only EntityAdded has an effect: it marks data as changed, so dismissal will call
     * onDataChanged, and it reloads the list to include the new entity.
     */
    private fun onEntityResult(entity: EntityEvent) {
        when (entity) {
            is EntityEvent.EntityAdded -> {
                viewModel?.setDataChanged(true)
                viewModel?.loadSettings()
            }

            else -> Unit
        }
    }

    private fun doNothing() {
    }

    /**
     * Missing title or hint ids become empty strings. The form is not deletable, errors are
     * ignored, and it is shown in the child fragment manager tagged with its class simple name.
     */
    fun showInputForm() {
        val existingPersonGuest = false

        val title = basicInputFormTitle?.let { getString(it) } ?: ""
        val hint = basicInputFormHint?.let { getString(it) } ?: ""

        EntityEditFragment.create(
            bifEntity = null,
            viewModel = inputFormVM,
            trackingInfoGenerator = null,
            onSuccessCallback = this::onEntityResult,
            onErrorCallback = this::doNothing,
            titleText = title,
            hintText = hint,
            isDeletable = existingPersonGuest
        ).let { it.show(childFragmentManager, it.javaClass.simpleName) }
    }

    companion object {

        /**
         * Every value is assigned directly to fields of the new instance; only settingTitle is put
         * into the saved state.
         */
        fun create(
            eventId: Int,
            settingChecked: Boolean? = null,
            settingTitle: Int,
            settingSwitchTitle: Int? = null,
            settingSectionTitle: Int? = null,
            settingNewItemTitle: Int? = null,
            basicInputFormTitle: Int? = null,
            basicInputFormHint: Int? = null,
            viewModel: SettingsViewModel? = null,
            inputFormVM: EntityEditViewModel? = null,
            onDoneClicked: ((Boolean) -> Unit)? = null,
            onDataChanged: (() -> Unit)? = null,
        ): SettingsBottomSheet {
            return SettingsBottomSheet().also {
                it.eventId = eventId
                it.settingChecked = settingChecked
                it.settingTitle = settingTitle
                it.settingSwitchTitle = settingSwitchTitle
                it.settingSectionTitle = settingSectionTitle
                it.settingNewItemTitle = settingNewItemTitle
                it.basicInputFormTitle = basicInputFormTitle
                it.basicInputFormHint = basicInputFormHint
                it.viewModel = viewModel
                it.inputFormVM = inputFormVM
                it.onDoneClicked = onDoneClicked
                it.onDataChanged = onDataChanged
            }
        }
    }
}
