/*
 * Shows a dialog form that creates a new event or edits an existing one, and reports the outcome
 * through callbacks the caller registers. onViewCreated sets up the views, starts observing, then
 * asks eventFormViewModel to load the form. Each ViewState goes through renderState: loading and
 * error states drive the overlay views, Form content fills the title and settings list, and Saved,
 * Created or Deleted content closes the dialog and fires a callback. The menu and table flags live
 * in formState's menuEnabled and tableEnabled streams. Loaded content seeds them, child setting
 * dialogs update them, and the save action reads them.
 */
package app.eventform

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.lifecycle.Observer
import app.ui.toolbar.BaseDialogFragment
import com.google.android.material.appbar.AppBarLayout
import com.bravatec.android.lib.android.classes.AlertDialogButton
import com.bravatec.android.lib.android.extensions.buildAlertDialog
import com.bravatec.android.lib.android.extensions.closeKeyboard
import com.bravatec.android.lib.android.extensions.customSnackbar
import com.bravatec.android.lib.android.extensions.enableMenuItem
import com.bravatec.android.lib.android.extensions.setSafeOnMenuItemClickListener
import com.bravatec.android.lib.android.extensions.showKeyboard
import com.bravatec.android.lib.android.extensions.visible
import com.bravatec.android.lib.android.extensions.visibleOrGone
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.tracking.utils.DonutWorryTrackingFormatter
import commonres.CommonStrings
import databinding.DialogEventFormBinding
import planner.eventform.adapter.EventFormSettingsAdapter
import eventform.EventFormContract
import eventform.EventFormViewModel
import form.FormContent
import form.FormError
import eventinfo.EventInfoViewModel
import eventinfo.EventInfoViewModelImpl
import eventsetting.EventSettingDialogFragment
import guestlistres.GuestListColors
import guestlistres.GuestListIds
import guestlistres.GuestListStrings
import meals.MealsViewModel
import meals.MealsViewModelImpl
import net.wellavik.planner.multi.guestlist.presentation.commons.model.EventFormInfo
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.form.model.EventFormSetting
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import seating.SeatingViewModel
import seating.SeatingViewModelImpl
import settings.SettingsViewModel
import settings.SettingsViewModelImpl
import guest.datasource.UseCaseError
import io.reactivex.rxjava3.kotlin.addTo

/**
 * Dialog fragment containing the Event information form and its settings.
 */
class EventFormDialogFragment : BaseDialogFragment() {

    /** region MVI */
    val settingsViewModel: SettingsViewModel by viewModel<SettingsViewModelImpl> {
        parametersOf(eventId)
    }

    val eventInfoViewModel: EventInfoViewModel by viewModel<EventInfoViewModelImpl> {
        parametersOf(eventId)
    }

    private val seatingViewModel: SeatingViewModel by viewModel<SeatingViewModelImpl> {
        parametersOf(eventId)
    }

    private val mealsViewModel: MealsViewModel by viewModel<MealsViewModelImpl> {
        parametersOf(eventId)
    }

    val eventFormViewModel: EventFormContract by viewModel<EventFormViewModel> {
        parametersOf(eventId)
    }

    /**
     * The adapter receives true when the form is creating a new event and false when editing one.
     */
    val listViewModel: EventFormSettingsAdapter by inject {
        parametersOf(eventId == null)
    }

    /**
     * Reads through binding, so it is null before onCreateView and after onDestroyView.
     */
    override val appBarLayout: AppBarLayout? get() = binding?.appBarLayout

    /** endregion */

    /** region Properties */
    private var binding: DialogEventFormBinding? = null
    /**
     * These callbacks are plain fields and are not stored in arguments, so a recreated fragment
     * starts with them null until the setters are called again.
     */
    private var onCompleted: (() -> Unit)? = null
    private var onRemoved: (() -> Unit)? = null
    private var onDismissed: (() -> Unit)? = null

    /**
     * A null id means the form creates a new Event, and a non-null id edits that Event. Every view
     * model and the settings adapter below read this id when first resolved. It is read from the
     * arguments set by newInstance, so a fragment the system recreates keeps it.
     */
    private val eventId: Int? get() = arguments?.takeIf { it.containsKey("eventId") }?.getInt("eventId")
    /**
     * Receives the id of a newly created event when Created content arrives.
     */
    private var onIntegerSelected: ((Int) -> Unit)? = null

    override val fullHeight: Boolean = false

    /** endregion */

    /** region Lifecycle */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogEventFormBinding.inflate(inflater, container, false)
        // The !! cannot fail here because binding was assigned on the line above.
        return binding!!.root
    }

    override fun onDestroyView() {
        // Every other use of the views goes through binding?, so after this line those uses do
        // nothing and the destroyed views are not held.
        binding = null
        super.onDestroyView()
    }

    override fun onStop() {
        // Close the keyboard when the Fragment stops.
        context?.closeKeyboard()

        super.onStop()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Observation starts before loadEventForm, so the loading state and the result it produces
        // both reach renderState.
        binding?.setupViews()
        observeViewModels()

        // We need to load the info for the current Event.
        eventFormViewModel.loadEventForm()
    }

    /** endregion */

    /** region Internal */
    private fun renderState(state: ViewState) {
        // The error view is hidden on every state, and renderError shows it again only for errors
        // that have no specific handling.
        binding?.loadingView?.visibleOrGone(state is ViewState.Loading)
        binding?.connectionErrorView?.hide()

        // Only Error and Content states need extra work; Loading is already handled by the
        // visibility line above.
        when (state) {
            is ViewState.Error -> renderError(state)
            is ViewState.Content<*> -> renderContent(state)
            else -> Unit
        }
    }

    private fun renderError(error: ViewState.Error) {
        // NotFoundError closes the dialog without invoking any of the registered callbacks.
        when (val type = error.error) {
            is UseCaseError.NotFoundError -> dismiss()

            // Both a create and an edit report CreateEventFailed; the event id tells them apart.
            is FormError.CreateEventFailed -> showSnackbar(
                if (eventId == null) GuestListStrings.eventFormCreateError else GuestListStrings.eventFormUpdateError
            )

            is FormError.RepositoryFailed -> showSnackbar(GuestListStrings.eventFormRemoveError)

            else -> {
                // The first argument is false only for NoInternet. For example, NoInternet gives
                // formatter(false, …) followed by showError(true, result), and any other error
                // gives formatter(true, …) followed by showError(false, result).
                val result =
                    DonutWorryTrackingFormatter()
                        .formatNativeErrorMessage(
                            type !is ErrorResponse.NoInternet,
                            "EventFormDialogFragment",
                            null
                        )
                binding?.connectionErrorView?.showError(type is ErrorResponse.NoInternet, result)
            }
        }
    }

    /**
     * Each of the three outcome branches dismisses the dialog first and then invokes its callback,
     * so the callback runs once the dismissal has been requested.
     */
    private fun renderContent(content: ViewState.Content<*>) {
        (content.value as? FormContent.Form)?.info?.bindEventInfo()

        // The Event was updated: close the view.
        if (content.value is FormContent.Saved) {
            dismiss()
            onCompleted?.invoke()
        }

        // The Event was created: close the view and pass on its id.
        if (content.value is FormContent.Created) {
            dismiss()
            // The cast cannot fail because the enclosing check has already confirmed the type.
            onIntegerSelected?.invoke((content.value as FormContent.Created).eventId)
        }

        // The Event was removed: close the view.
        if (content.value is FormContent.Deleted) {
            dismiss()
            onRemoved?.invoke()
        }
    }

    private fun showSnackbar(
        @StringRes msg: Int
    ) {
        // binding is null after onDestroyView, so an error that arrives then shows no snackbar.
        binding?.root?.run {
            customSnackbar(
                getString(msg),
                GuestListColors.snackbarBackground,
                GuestListColors.snackbarText
            ).show()
        }
    }

    private fun observeViewModels() {

        // MVI.
        eventFormViewModel.formState.run {
            // formState itself is the adapter's listener, so row clicks reach this fragment only
            // through the settingClicks and removeClicks streams subscribed below. Both
            // subscriptions are added to compositeDisposable.
            listViewModel.listener = this
            settingClicks.subscribe { onSettingClicked(it) }.addTo(compositeDisposable)
            removeClicks.subscribe {
                    // Removal is only offered when editing an existing event, and a remove click
                    // on a new form is ignored. deleteEvent runs only after the user confirms, and
                    // a successful result comes back as Deleted content.
                    if (eventId != null) {
                        context?.buildAlertDialog(
                            CommonStrings.removeEventTitle,
                            CommonStrings.removeEventMessage,
                            negativeButton = AlertDialogButton(CommonStrings.cancel) { dialog, _ ->
                                dialog.dismiss()
                            },
                            positiveButton = AlertDialogButton(CommonStrings.remove) { dialog, _ ->
                                dialog.dismiss()
                                eventFormViewModel.deleteEvent()
                            }
                        )?.create()?.show()
                    }
                }.addTo(compositeDisposable)
        }

        // The fragment itself is the lifecycle owner here, and renderState tolerates a null
        // binding through its safe calls.
        eventFormViewModel
            .state
            .observe(this, Observer(::renderState))
    }

    /** endregion */

    /** region Interface */
    fun DialogEventFormBinding.setupViews() {

        // Setup the Toolbar Menu actions and behavior.
        setupToolbar()

        // This field either contains the current Event's title or asks the user for a new one.
        etTitle.run {
            // The keyboard is only displayed when creating a new Event.
            if (eventId == null) {
                // Showing the keyboard straight away on create is paired with closing it in
                // onStop.
                context?.showKeyboard(inputView)
            }

            // Enable the save action only when the title has at least 3 characters.
            onTextChanged = {
                toolbar.enableMenuItem(
                    GuestListIds.menuSave,
                    it.length >= 3,
                    GuestListColors.menuItemEnabled,
                    GuestListColors.menuItemDisabled
                )
            }
        }

        // The injected adapter doubles as the list model that bindEventInfo fills through
        // replaceItems.
        rvSettings.adapter =
            listViewModel

        // Setup [ConnectionErrorView].
        connectionErrorView.bind(eventFormViewModel, this@EventFormDialogFragment)
    }

    fun DialogEventFormBinding.setupToolbar() {
        toolbar.run {
            // Setup the Toolbar - Title, Navigation and Menu.
            prepareDefault(
                title = getString(GuestListStrings.eventFormTitle),
                onBackClick = { dismiss() }
            )

            // Setup a Listener on Menu Items selection.
            setSafeOnMenuItemClickListener {
                // Only the save item is consumed; every other item returns false.
                return@setSafeOnMenuItemClickListener when (it.itemId) {
                    GuestListIds.menuSave -> {

                        // When the user clicks on the save button, we save the values.
                        context?.closeKeyboard()
                        // The same call serves both create and edit, and the view model tells them
                        // apart. A flag with no value yet counts as false, and a null title is
                        // sent as an empty string.
                        eventFormViewModel.createEvent(
                            etTitle.text.orEmpty(),
                            eventFormViewModel.formState.menuEnabled.value ?: false,
                            eventFormViewModel.formState.tableEnabled.value ?: false
                        )
                        true
                    }

                    else -> false
                }
            }
        }
    }

    /**
     * Runs for each Form content that arrives, so a reload overwrites the title and resets both
     * flags.
     */
    fun EventFormInfo.bindEventInfo() {
        binding?.run {
            llContent.visible()
            etTitle.run {
                text = eventInfo.title
                // A non-editable event keeps its title visible but locked, and it also gets no
                // remove row below.
                isEnabled = eventInfo.isEditable
            }
        }

        // Initialize sub-settings in the corresponding MVI.
        eventFormViewModel.formState.run {
            // Seeding the streams lets the save action and the child dialogs start from the loaded
            // values instead of false.
            menuEnabled.onNext(settings.isMenuEnabled)
            tableEnabled.onNext(settings.isTableEnabled)
        }

        // Render current settings and menu.
        listViewModel.replaceItems(
            listOfNotNull(
                EventFormSetting.TRACK_MEALS,
                EventFormSetting.CREATE_SEATING_CHART,
                EventFormSetting.CREATE_LISTS.takeIf { eventId != null },
                EventFormSetting.REMOVE_EVENT.takeIf { eventId != null && eventInfo.isEditable }
            )
        )
    }

    fun onSettingClicked(setting: EventFormSetting) {
        // With a null eventId every click does nothing, so the meals and seating rows on a
        // new-event form open nothing. REMOVE_EVENT falls to else here.
        eventId?.also { eventId ->
            when (setting) {
                EventFormSetting.TRACK_MEALS -> showTrackMealsDialog(eventId)
                EventFormSetting.CREATE_SEATING_CHART -> showSeatingChartDialog(eventId)
                EventFormSetting.CREATE_LISTS -> showCreateListsDialog(eventId)
                else -> Unit
            }
        }
    }

    /**
     * The child dialog starts from the current tableEnabled value. A null result from onChanged
     * leaves that stream unchanged.
     */
    fun showSeatingChartDialog(eventId: Int) {
        context?.closeKeyboard()

        val fragmentSeatingChart =
            EventSettingDialogFragment.newInstance(
                eventId = eventId,
                withTable =
                    eventFormViewModel.formState.tableEnabled.value == true,
                toolbarTitle = GuestListStrings.seatingChartTitle,
                descriptionText = GuestListStrings.seatingChartDescription,
                onChanged = { changed ->
                    // Set the new value in MVI State.
                    changed?.also { eventFormViewModel.formState.tableEnabled.onNext(it) }
                },
                onDismissed = { onDismissed?.invoke() }
            )

        // All three child dialogs use the same tag on childFragmentManager.
        fragmentSeatingChart.show(
            childFragmentManager,
            EventFormDialogFragment::class.java.simpleName
        )
    }

    /**
     * Arguments are positional here: the current menuEnabled value, then the string set, then
     * settingsViewModel and seatingViewModel, then the change and dismiss callbacks. A non-null
     * change is written to menuEnabled.
     */
    fun showTrackMealsDialog(eventId: Int) {
        context?.closeKeyboard()

        // Show the dialog to track Meals.
        EventSettingDialogFragment
            .newInstance(
                eventId,
                eventFormViewModel.formState.menuEnabled.value == true,
                GuestListStrings.mealsTitle,
                GuestListStrings.mealsDescription,
                GuestListStrings.mealsRemoveTitle,
                GuestListStrings.mealsRemoveDescription,
                GuestListStrings.mealsRemoveNegative,
                GuestListStrings.mealsRemovePositive,
                settingsViewModel,
                seatingViewModel,
                { changed ->
                    // Set the new value in MVI State.
                    changed?.also { eventFormViewModel.formState.menuEnabled.onNext(it) }
                },
                { onDismissed?.invoke() }
            ).show(childFragmentManager, EventFormDialogFragment::class.java.simpleName)
    }

    /**
     * Unlike the other two dialogs, this one receives no starting flag and no onChanged callback,
     * so it never updates formState.
     */
    fun showCreateListsDialog(eventId: Int) {
        context?.closeKeyboard()

        EventSettingDialogFragment
            .newInstance(
                eventId = eventId,
                toolbarTitle = GuestListStrings.listsTitle,
                removeEventTitle = GuestListStrings.listsRemoveTitle,
                removeEventDescription = GuestListStrings.listsRemoveDescription,
                removeEventNegativeButtonText = GuestListStrings.listsRemoveNegative,
                removeEventPositiveButtonText = GuestListStrings.listsRemovePositive,
                eventInfoViewModel = eventInfoViewModel,
                mealsViewModel = mealsViewModel,
                onDismissed = { onDismissed?.invoke() }
            ).show(childFragmentManager, EventFormDialogFragment::class.java.simpleName)
    }

    /**
     * Invoked when any child setting dialog is dismissed, not when this dialog closes; passing
     * null clears it.
     */
    fun setOnDismissedListener(onDismissed: (() -> Unit)?) {
        this.onDismissed = onDismissed
    }

    /**
     * Invoked after a successful update of an existing event.
     */
    fun setOnCompletedListener(onCompleted: (() -> Unit)?) {
        this.onCompleted = onCompleted
    }

    /**
     * Invoked with the new event's id after a successful create.
     */
    fun setOnIntegerSelectedListener(onIntegerSelected: ((Int) -> Unit)?) {
        this.onIntegerSelected = onIntegerSelected
    }

    /**
     * Invoked after the event has been deleted.
     */
    fun setOnRemovedListener(onRemoved: (() -> Unit)?) {
        this.onRemoved = onRemoved
    }
    /** endregion */

    /** region Companion */
    companion object {

        /**
         * Passing null leaves the bundle without the key, so eventId reads null and the form
         * creates a new event. For example, newInstance(5) edits event 5.
         */
        fun newInstance(eventId: Int?): EventFormDialogFragment =
            EventFormDialogFragment().apply {
                arguments = Bundle().apply { eventId?.let { putInt("eventId", it) } }
            }
    }
    /** endregion */
}
