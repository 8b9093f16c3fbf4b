/*
 * Shows guest-layer details (wedding date, city, phone) in a full-height dialog, lets the user
 * edit them and asks the view model to save. onViewCreated wires the fields, starts observing
 * viewState, then calls fetchGuestLayerInfo. Content states fill the fields. Hidden closes the
 * dialog with success set to false. Errors either close it with an activity-level snackbar or show
 * a snackbar inside the dialog. Edits are written straight into viewModel.guestLayerInfo, and
 * onClose receives the success flag whenever the dialog is dismissed.
 */
package app.guestlayer

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.snackbar.Snackbar
import com.bravatec.android.lib.android.extensions.customSnackbar
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.showSnackbar
import com.bravatec.android.lib.android.extensions.visibleOrGone
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.base.extensions.toDate
import com.bravatec.android.lib.base.extensions.toString
import app.ui.toolbar.BaseDialogFragment
import app.databinding.ElnoRiaBinding
import app.resources3.DimenRes
import app.result.ErrorResult
import app.result.GuestLayerState
import app.ui.gesture.ButtonColorToken
import app.ui.gesture.StringResources
import citysearch.CitySearchDialogFragment
import net.wellavik.planner.features.city_search.models.City
import net.wellavik.planner.ui.views.forminput.FormInputView
import guestlayer.GuestLayerContract
import guestlayer.GuestLayerViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

class GuestLayerDialogFragment : BaseDialogFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; every access goes through ?. so late
     * callbacks do nothing once the view is gone.
     */
    private var binding: ElnoRiaBinding? = null
    /**
     * Stays true unless the view model reports Hidden, so closing with the back button still
     * reports true to onClose.
     */
    private var success: Boolean = true
    private var onSuccess: (() -> Unit)? = null
    private var onClose: ((Boolean) -> Unit)? = null
    override val fullHeight = true
    val viewModel: GuestLayerContract by viewModel<GuestLayerViewModel>()
    override val appBarLayout: AppBarLayout? get() = binding?.appBar

    companion object Factory {
        /**
         * The callbacks are stored as plain fields on the new instance.
         */
        fun create(
            onSuccess: (() -> Unit)? = null,
            onClose: ((Boolean) -> Unit)? = null
        ) = GuestLayerDialogFragment().apply {
            this.onSuccess = onSuccess
            this.onClose = onClose
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ElnoRiaBinding.inflate(inflater, container, false).also { binding = it }.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        // onClose runs before the superclass dismiss handling, with whatever success value is
        // current.
        onClose?.invoke(success)
        super.onDismiss(dialog)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        binding?.run {
            setupViews(this)
        }
        // Observing starts before the fetch request is made.
        observeState(viewModel)
        viewModel.fetchGuestLayerInfo()
    }

    fun setupViews(b: ElnoRiaBinding) = b.run {
        toolbar.prepareDefault(getString(StringResources.elnoRiaTitle), onBackClick = { dismiss() })
        weddingDate.setupWeddingDateField()
        city.setupCityField()
        phone.setupPhoneField()
        save.setupSaveButton()
    }

    /**
     * The loading view is visible only for Loading; Content values that are not a GuestLayerState
     * are ignored.
     */
    fun observeState(contract: GuestLayerContract) = contract.viewState.observe(this) { state ->
        binding?.loading?.visibleOrGone(state is ViewState.Loading)
        if (state is ViewState.Content<*>) {
            (state.`value` as? GuestLayerState)?.let { bindContent(it) }
        } else if (state is ViewState.Error) {
            handleError(state.error)
        }
    }

    fun bindContent(state: GuestLayerState) {
        when (state) {
            is GuestLayerState.Shown -> binding?.run {
                state.info.weddingDate?.let {
                    // weddingDate holds epoch seconds, so 1700000000 becomes 1700000000000 ms
                    // before formatting as month/day/year.
                    val date = Date(TimeUnit.SECONDS.toMillis(it))
                    weddingDate.text = date.toString("MM/dd/yyyy")
                }
                // City and phone are assigned even when null, which overwrites any text already
                // shown.
                city.text = state.info.cityDesc
                phone.text = state.info.phone
                save.updateSaveButton()
            }
            is GuestLayerState.Hidden -> {
                success = false
                dismiss()
            }
        }
    }

    /**
     * A Failure closes the dialog, so its snackbar is shown on the activity; any other error keeps
     * the dialog open and shows the snackbar on the dialog's root view.
     */
    private fun handleError(throwable: Throwable?) = when (throwable) {
        is ErrorResult.Failure -> {
            dismiss()
            activity?.showSnackbar(
                StringResources.genericError,
                DimenRes.snackbarMargin,
                duration = Snackbar.LENGTH_LONG
            )
        }
        else -> {
            showSnackbar(StringResources.genericError)
        }
    }

    private fun showSnackbar(@StringRes titleResId: Int) {
        binding?.root?.run {
            customSnackbar(
                getString(titleResId),
                ButtonColorToken.snackbarBackground,
                ButtonColorToken.snackbarText
            )?.show()
        }
    }

    /**
     * Save sends no field values; it relies on guestLayerInfo having already been edited in place
     * by the field handlers.
     */
    fun MaterialButton.setupSaveButton() = setSafeOnClickListener {
        viewModel.saveGuestLayerInfo()
    }

    fun MaterialButton.updateSaveButton() {
        // Enabled only when guestLayerInfo exists and has both a wedding date and a city id; phone
        // is not required.
        isEnabled = viewModel.guestLayerInfo?.weddingDate != null &&
            viewModel.guestLayerInfo?.cityId != null
    }

    fun FormInputView.setupPhoneField() {
        // Every text change overwrites phone in guestLayerInfo; nothing is stored while
        // guestLayerInfo is null.
        onTextChanged = {
            viewModel.guestLayerInfo?.phone = it
        }
    }

    fun FormInputView.setupWeddingDateField() {
        onValueClick = {
            showDatePicker()
        }
    }

    fun FormInputView.setupCityField() {
        onValueClick = {
            openCitySearch()
        }
    }

    fun showDatePicker() {
        context?.run {
            val cal = Calendar.getInstance()
            // The picker opens on the stored date, or on today when none is set.
            cal.time = viewModel.guestLayerInfo?.weddingDate?.toDate() ?: Date()
            // lateinit lets the date listener refer to the dialog it is passed into.
            lateinit var dialog: DatePickerDialog
            dialog = DatePickerDialog(
                this,
                { _, year, month, dayOfMonth ->
                    dialog.dismiss()
                    setWeddingDate(year, month, dayOfMonth)
                    binding?.save?.updateSaveButton()
                },
                cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH),
                cal.get(Calendar.DAY_OF_MONTH)
            )
            dialog.show()
        }
    }

    fun setWeddingDate(year: Int, month: Int, day: Int) {
        val cal = Calendar.getInstance()
        // The month from DatePickerDialog is zero-based and goes straight into Calendar.MONTH;
        // hour, minute and second keep the current clock time, so the stored seconds include it.
        cal.set(Calendar.YEAR, year)
        cal.set(Calendar.MONTH, month)
        cal.set(Calendar.DAY_OF_MONTH, day)
        val date = cal.time
        // Millisecond-to-second conversion truncates, so 1700000000123 ms is stored as 1700000000.
        viewModel.guestLayerInfo?.weddingDate = TimeUnit.MILLISECONDS.toSeconds(date.time)
        binding?.run {
            weddingDate.text = date.toString("MM/dd/yyyy")
        }
    }

    fun openCitySearch() {
        // Without a countryId the city search is not opened at all.
        val countryId = viewModel.guestLayerInfo?.countryId ?: return
        CitySearchDialogFragment.newInstance(
            countryId,
            onCitySelected = { city -> onCitySelected(city) }
        ).show(childFragmentManager, "javaClass")
    }

    private fun onCitySelected(city: City) {
        viewModel.guestLayerInfo?.apply {
            // Id and description are copied together so the save-button check and the displayed
            // city stay in step.
            cityId = city.id
            cityDesc = city.desc
        }
        binding?.run {
            binding?.city?.text = viewModel.guestLayerInfo?.cityDesc
            binding?.save?.updateSaveButton()
        }
    }
}
