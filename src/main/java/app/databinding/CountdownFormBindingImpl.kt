package app.databinding

import accessibility.EditProfileViewModel
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.lifecycle.LiveData
import app.bottomsheet.ImageType
import app.countdown.HomeScreenViewModel
import app.ui.gesture.BR
import net.wellavik.launcher.R
import java.util.Calendar

/**
 * The binding of res/layout/dialog_edit_profile.xml (the couple's profile edit,
 * accessibility/HomeScreenEditDialog.kt), written by hand as the data-binding compiler would
 * generate it: the form shows the names, date, times and venue of its view models, with the
 * countdown to that date, and sends the edits and taps back to them.
 */
class CountdownFormBindingImpl(bindingComponent: DataBindingComponent?, root: View) : CountdownFormBinding(
    bindingComponent, root, 7,
    root.findViewById(R.id.scroll_content), root.findViewById(R.id.btnSubmit), root.findViewById(R.id.countdown),
    root.findViewById(R.id.cover_image), root.findViewById(R.id.nameInput), root.findViewById(R.id.partnerInput),
    root.findViewById(R.id.guest_role), root.findViewById(R.id.partner_role), root.findViewById(R.id.ivAvatar),
    root.findViewById(R.id.space), root.findViewById(R.id.dateInput), root.findViewById(R.id.dateField),
    root.findViewById(R.id.scroll_view), root.findViewById(R.id.end_image), root.findViewById(R.id.space_2),
    root.findViewById(R.id.edit_profile_start_time), root.findViewById(R.id.nameField), root.findViewById(R.id.inspirationField),
    root.findViewById(R.id.edit_profile_end_time), root.findViewById(R.id.headerView), root.findViewById(R.id.inspirationValue),
    root.findViewById(R.id.icon),
) {
    private var dirty = true
    private var countedDate: Calendar? = null

    init {
        setRootTag(root)
        saveButton.setOnClickListener { editProfileViewModel?.submitProfile() }
        noteInput.setOnClickListener { editProfileViewModel?.showDatePicker() }
        addressInput.setOnClickListener { editProfileViewModel?.showStartTimePicker() }
        zipInput.setOnClickListener { editProfileViewModel?.showEndTimePicker() }
        emailInput.setOnClickListener { editProfileViewModel?.setPartnerSelected(false) }
        phoneInput.setOnClickListener { editProfileViewModel?.setPartnerSelected(true) }
        countryContainer.setOnClickListener { editProfileViewModel?.showVenuePicker() }
        coverImage.setOnClickListener { viewModel?.maybeShowAction(ImageType.COVER) }
        avatarImage.setOnClickListener { viewModel?.maybeShowAction(ImageType.USER_AVATAR) }
        headerImage.setOnClickListener { viewModel?.maybeShowAction(ImageType.PARTNER_AVATAR) }
        nameInput.addTextChangedListener(onText { editProfileViewModel?.setOwnerName(it) })
        surnameInput.addTextChangedListener(onText { editProfileViewModel?.setPartnerName(it) })
        invalidateAll()
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        when (variableId) {
            BR.viewModel -> editProfileViewModel = variable as EditProfileViewModel?
            BR.hscViewModel -> viewModel = (variable as HomeScreenViewModel?)?.also { countdown.setViewModel(it) }
            BR.homeViewModel -> formViewModel = variable as app.card.state.HomeScreenViewModel?
            else -> return false
        }
        invalidateAll()
        return true
    }

    override fun executeBindings() {
        dirty = false
        val state = viewModel?.viewState
        val edit = editProfileViewModel
        bind(0, state?.ownerName, nameInput)
        bind(1, state?.partnerName, surnameInput)
        bind(2, state?.venueName, errorText)
        bind(3, edit?.weddingDateText, noteInput)
        bind(4, edit?.weddingStartTimeText, addressInput)
        bind(5, edit?.weddingEndTimeText, zipInput)
        // The form's countdown counts to the date in the form.
        updateLiveDataRegistration(6, edit?.weddingDate)
        val date = edit?.weddingDate?.value
        if (date != countedDate) {
            countedDate = date
            viewModel?.startCountDown(date)
        }
    }

    /** Observes [data] in slot [slot] and shows its value in [view] when it differs. */
    private fun bind(slot: Int, data: LiveData<out String?>?, view: TextView) {
        updateLiveDataRegistration(slot, data)
        val text = data?.value.orEmpty()
        if (view.text.toString() != text) view.text = text
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        dirty = true
        return true
    }

    override fun invalidateAll() {
        dirty = true
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean = dirty

    private fun onText(changed: (CharSequence) -> Unit) = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        override fun afterTextChanged(s: Editable) = changed(s)
    }
}
