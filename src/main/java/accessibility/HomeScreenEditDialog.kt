/*
 * Shows a full-screen dialog fragment for editing a profile and drives its pickers and
 * confirmation prompts from one-shot events. The host builds it through create, which hands over
 * the shared HomeScreenViewModel. onCreate then links that instance into the dialog's own
 * EditProfileViewModel and registers observers. Each observer consumes an event and opens a date,
 * time, role, venue or confirm dialog. The user's choice is written back to the view model, whose
 * role LiveData in turn refreshes the role text fields. getViewModels exposes the dialog's own,
 * activity-scoped and shared view models to the layout's binding variables.
 */
package accessibility

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.format.DateFormat
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ScrollView
import android.widget.Toast
import app.resources2.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.coroutineScope
import app.card.state.HomeScreenViewModel as AppViewModel
import app.card.state.BaseDialogFragment
import app.countdown.HomeScreenViewModel
import app.homescreen.vendorsearch.VendorSearchFragment
import app.keyboard.SoftInputHandler
import app.ui.gesture.BR
import app.ui.gesture.LayoutIds
import app.ui.gesture.ProfileEditIds
import app.ui.gesture.StringResources
import app.ui.gesture.StyleIds
import app.bottomsheet.ImageType
import com.bravatec.android.lib.android.extensions.toPx
import flags.FeatureFlags
import net.wellavik.launcher.presentation.homescreen.widget.Countdown
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.Calendar
import kotlin.math.roundToInt

/**
 * Full-screen dialog to edit the profile information.
 */
class HomeScreenEditDialog : BaseDialogFragment<EditProfileViewModel>(), EditProfileAccessibility {
    /**
     * Kept so that a second date event while the picker is still open does not stack another
     * picker.
     */
    private var datePickerDialog: DatePickerDialog? = null
    private val flagManager by inject<FeatureFlags>()
    override val layoutId: Int = LayoutIds.dialog_edit_profile
    
    /**
     * Holds the role chooser for the same reason: showRoleDialog returns early while it is
     * showing.
     */
    private var actionDialog: AlertDialog? = null
    /**
     * Set only by create, because this field is not written to the fragment arguments. A fragment
     * instance the framework rebuilds with the no-argument constructor therefore starts without
     * it.
     */
    lateinit var hscVM: HomeScreenViewModel
    private val homeViewModel by activityViewModel<AppViewModel>()
    /**
     * Read once, after the first layout pass, to decide whether the cover-image action is
     * requested straight away.
     */
    private var showPhotoSourceDialog = false
    
    private val photoPicker by inject<SoftInputHandler>()
    /**
     * True until the first onStart, so later starts use the other window animation.
     */
    private var firstStart = true

    val coupleViewModel: EditProfileViewModel by viewModel()

    /**
     * Keys are the layout's binding variable ids. Reading hscVM here requires that create assigned
     * it.
     */
    override fun getViewModels(): Map<Int, ViewModel> =
        mapOf(
            BR.viewModel to coupleViewModel,
            BR.homeViewModel to homeViewModel,
            BR.hscViewModel to hscVM
        )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStyle(DialogFragment.STYLE_NORMAL, StyleIds.FULL_SCREEN_DIALOG)

        // Without the shared view model none of the observers or bindings can work, so the dialog
        // closes before registering anything.
        if (!::hscVM.isInitialized) {
            dismiss()
            return
        }

        // This must be assigned before observeViewModels, because the role observers read
        // viewState through coupleViewModel.hscVM.
        coupleViewModel.hscVM = hscVM
        observeViewModels()
    }

    private fun observeViewModels() {
        hscVM.viewState.dismissEvent.observe(this) { event ->
            event?.consume { dismiss() }
        }
        // The save's answer: refused, or done (the dialog then closes).
        coupleViewModel.errorEvent.observe(this) { event ->
            event?.consume { Toast.makeText(requireContext(), StringResources.genericError, Toast.LENGTH_SHORT).show() }
        }
        hscVM.viewState.successMessageEvent.observe(this) { event ->
            event?.consume { Toast.makeText(requireContext(), StringRes.profileMenuUpdated, Toast.LENGTH_SHORT).show() }
        }
        coupleViewModel.partnerSelectedEvent.observe(this) { event ->
            event?.consume { showRoleDialog(this) }
        }
        coupleViewModel.showDatePickerEvent.observe(this) { event ->
            event?.consume { showDatePicker() }
        }
        coupleViewModel.showEndTimePickerEvent.observe(this) { event ->
            event?.consume { showEndTimePicker() }
        }
        coupleViewModel.showStartTimePickerEvent.observe(this) { event ->
            event?.consume { showStartTimePicker() }
        }
        coupleViewModel.showConfirmDialogEvent.observe(this) { event ->
            event?.consume { showResetConfirmDialog() }
        }
        coupleViewModel.showVenuePickerEvent.observe(this) { event ->
            event?.consume {
                VendorSearchFragment.create(hscVM, VendorSearchFragment.ProfileSource.FROM_EDIT_PROFILE)
                    .show(parentFragmentManager, VendorSearchFragment::class.java.simpleName)
            }
        }
        // Skips setText when the field already shows the same name, so an edit that round-trips
        // through the view model does not rewrite the text. A null or unknown role gives a null
        // name, which never equals the text, so the field is cleared.
        coupleViewModel.hscVM.viewState.partnerRole.observe(this) { role ->
            val partner = role?.getRoleName()
            view?.findViewById<EditText>(ProfileEditIds.partner_role)
                ?.takeIf { it.text.toString() != partner }
                ?.setText(partner)
        }
        // Same as the partner role above, applied to the guest role field.
        coupleViewModel.hscVM.viewState.ownerRole.observe(this) { role ->
            val guest = role?.getRoleName()
            view?.findViewById<EditText>(ProfileEditIds.guest_role)
                ?.takeIf { it.text.toString() != guest }
                ?.setText(guest)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Clears the open-dialog flag on the shared view state whenever the dialog goes away,
        // whether by a dismiss event, a save or the user.
        hscVM.viewState.isEditProfileShown = false
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        // Forces the window to fill the screen. The full-screen style set in onCreate alone does
        // not size the window.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        // The first start plays the enter animation. Every later start, such as returning from the
        // background, installs the exit animation instead.
        if (firstStart) {
            firstStart = false
            dialog?.window?.setWindowAnimations(StyleIds.dialog_scale_enter)
        } else {
            dialog?.window?.setWindowAnimations(StyleIds.dialog_scale_exit)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        activity?.let {
            // Lets touches on the content close the soft keyboard.
            photoPicker.setupTouchToHide(it, view)
        }

        view.findViewById<Countdown>(ProfileEditIds.countdown)?.setupCountdown()

        // Runs once the view has been posted to the message queue
        this.view?.post {
            if (showPhotoSourceDialog) {
                hscVM.maybeShowAction(ImageType.COVER)
            }
        }

        // The accessibility setup is bound to the fragment lifecycle's coroutine scope, so its
        // work stops when that lifecycle ends.
        view.setupAccessibility(lifecycle.coroutineScope)
    }

    fun Countdown.setupCountdown() {
        setOnClickListener { view: View ->
            view.scrollToView()
        }
    }

    fun View.scrollToView() {
        // Targets the point just below the clicked view plus a margin of 48 converted by toPx. For
        // example, y 300, height 100 and a margin of 96 px give 496. this.y is relative to the
        // view's parent, so the offset assumes that parent is the scroll content.
        val y = (this.y + height + 48.toPx()).roundToInt()
        val scrollView = this@HomeScreenEditDialog.view?.findViewById<ScrollView>(ProfileEditIds.scroll_view)
        scrollView?.scrollTo(0, y)
    }

    /**
     * Gets the display name of the role key held by this string.
     *
     * @return The name of the role as a string, or `null` for an unknown key.
     */
    fun String.getRoleName(): String? {
        // Unmatched keys, including a different letter case, give null.
        return when (this) {
            "couple" -> getString(StringResources.role_couple)
            "bride" -> getString(StringResources.role_bride)
            "groom" -> getString(StringResources.role_groom)
            "guest" -> getString(StringResources.role_guest)
            "other" -> getString(StringResources.role_other)
            else -> null
        }
    }

    /**
     * Shows a dialog that allows the user to select the role that is being edited. For example bride
     * or groom.
     *
     * @param isPartner1 `true` if the role of the first partner is being selected.
     */
    private fun showRoleDialog(isPartner1: Boolean) {
        // The list depends on the flag, two roles in one case and three in the other. The view
        // model's index and the index passed to selectRole must both refer to this same order.
        val roles: Array<String>
        if (flagManager.isUnitedStates) {
            roles = arrayOf(
                getString(StringResources.role_couple),
                getString(StringResources.role_guest)
            )
        } else {
            roles = arrayOf(
                getString(StringResources.role_bride),
                getString(StringResources.role_groom),
                getString(StringResources.role_other)
            )
        }
        // Get what the current role is set to
        // Then display option in dialog to pick from.
        val roleIndex =
            coupleViewModel.getRoleIndex(isPartner1)
        // Guards against opening a second chooser when the partner event fires again while one is
        // open.
        if (actionDialog?.isShowing == true) {
            return
        }

        context?.let {
            val builder = AlertDialog.Builder(it)
            // which is the position in roles. The dialog closes as soon as a role is picked, with
            // no confirm button.
            builder.setSingleChoiceItems(roles, roleIndex) { dialog, which ->
                coupleViewModel.selectRole(isPartner1, which)
                dialog.dismiss()
            }
            actionDialog = builder.create()
            actionDialog?.show()
        }
    }

    /**
     * Shows a date picker dialog.
     */
    private fun showDatePicker() {
        if (datePickerDialog?.isShowing == true) {
            return
        }

        context?.let {
            val currentDate =
                coupleViewModel.weddingDate.value ?: Calendar.getInstance()
            // The view model itself is the date-set listener, so the chosen date goes straight to
            // it. Calendar.MONTH is zero-based, as DatePickerDialog expects. With no saved date,
            // today's date is shown.
            datePickerDialog = DatePickerDialog(
                it, coupleViewModel,
                currentDate[Calendar.YEAR],
                currentDate[Calendar.MONTH],
                currentDate[Calendar.DAY_OF_MONTH]
            )
            datePickerDialog?.show()
        }
    }

    /**
     * Shows the time picker dialog to pick the time of the day that the wedding will start at.
     */
    private fun showStartTimePicker() {
        val defaultStartTime =
            coupleViewModel.weddingStartTime.value
        // With no start time saved, the picker opens at 0:00.
        val startHour = defaultStartTime?.get(Calendar.HOUR_OF_DAY) ?: 0
        val startMin = defaultStartTime?.get(Calendar.MINUTE) ?: 0
        // The clock uses 12- or 24-hour mode following the device setting. The chosen hour and
        // minute go to the view model unchanged.
        val startTimeDialog = TimePickerDialog(
            context,
            { _, hour, min -> coupleViewModel.setWeddingStartTimeFromHourMinute(hour, min) },
            startHour,
            startMin,
            DateFormat.is24HourFormat(context)
        )
        startTimeDialog.show()
    }

    /**
     * Shows the time picker dialog to pick the time of the day that the wedding will finish.
     */
    private fun showEndTimePicker() {
        val defaultEndTime =
            coupleViewModel.weddingEndTime.value
        // With no end time saved, the picker opens at 0:00.
        val endHour = defaultEndTime?.get(Calendar.HOUR_OF_DAY) ?: 0
        val endMin = defaultEndTime?.get(Calendar.MINUTE) ?: 0
        val endTimeDialog = TimePickerDialog(
            context,
            { _, hour, min -> coupleViewModel.setWeddingEndTimeFromHourMinute(hour, min) },
            endHour,
            endMin,
            DateFormat.is24HourFormat(context)
        )
        endTimeDialog.show()
    }

    /**
     * Shows a dialog asking the user to confirm before the profile is submitted.
     */
    fun showResetConfirmDialog() {
        context?.let {
            val builder = AlertDialog.Builder(it)
            builder.setTitle(StringResources.confirm_title)
            builder.setMessage(StringResources.confirm_message)
            // Dismisses first, then submits. The outcome arrives later through errorEvent or the
            // shared view state's events.
            builder.setPositiveButton(StringResources.confirm_accept) { dialog, which ->
                dialog.dismiss()
                coupleViewModel.submitProfile()
            }
            // Cancelling only closes the prompt and leaves the profile unsubmitted.
            builder.setNegativeButton(StringResources.confirm_cancel) { dialog, which ->
                dialog.dismiss()
            }
            val dialog = builder.create()
            dialog.show()
        }
    }

    /**
     * Static creation methods.
     */
    companion object {
        /**
         * Use this instead of the constructor: it is the only place hscVM and the photo flag are
         * set, and onCreate dismisses an instance that lacks hscVM.
         */
        fun create(hscVM: HomeScreenViewModel, showPhotoSourceDialog: Boolean): HomeScreenEditDialog {
            val editDialog = HomeScreenEditDialog()
            editDialog.hscVM = hscVM
            editDialog.showPhotoSourceDialog = showPhotoSourceDialog

            return editDialog
        }
    }

}
