/*
 * Edits a wedding profile by keeping its fields in two places: this class's own LiveData for the
 * date and times, and the viewState of a shared HomeScreenViewModel for names, roles, avatars and
 * venue. Construction starts fetchProfile, and its result is copied in by populateProfile; UI
 * setters and picker callbacks then change the same values, and submitProfile reads them back and
 * sends them through updateProfile. Roles are kept lowercase while editing and sent uppercase.
 * Errors from both the load and the submit go through one handler that logs them and emits
 * errorEvent.
 */
package accessibility

import android.app.Application
import android.app.DatePickerDialog
import android.graphics.Color
import android.widget.DatePicker

import androidx.lifecycle.MutableLiveData

import app.countdown.HomeScreenViewModel

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import app.card.state.BaseViewModel
import app.liveupdates.OptionalLiveData
import app.profile.repo.ProfileRepository
import app.profile.repo.ProfileUpdateRepository
import app.ui.feedback.OneShotEvent
import app.ui.gesture.StringResources
import flags.FeatureFlags

import net.wellavik.domain.homescreen.profile.model.ProfileEntity
import net.wellavik.domain.homescreen.vendorsearch.model.VendorSearchItemEntity


import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import timber.log.Timber

class EditProfileViewModel(
    private val application: Application,
    private val getEditProfileUseCase: ProfileRepository,
    private val updateProfileUseCase: ProfileUpdateRepository,
    val flagSystemManager: FeatureFlags
) : BaseViewModel(application), DatePickerDialog.OnDateSetListener {

    /**
     * Must be assigned before any method that touches viewState runs, including the load callback
     * started from init; reading a lateinit property before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var hscVM: HomeScreenViewModel

    /**
     * Each Calendar value is paired with a display string; the setWedding* methods update both
     * together, and only the Calendar values are read by submitProfile.
     */
    val weddingDate = MutableLiveData<Calendar>()
    val weddingDateText = MutableLiveData<String>()
    val weddingStartTime = MutableLiveData<Calendar>()
    val weddingStartTimeText = MutableLiveData<String>()
    val weddingEndTime = MutableLiveData<Calendar>()
    val weddingEndTimeText = MutableLiveData<String>()
    /**
     * Filled from the profile but not part of the payload that submitProfile sends.
     */
    val married = MutableLiveData<Boolean>()

    /**
     * Single-use UI signals; each show* method emits a OneShotEvent carrying true.
     */
    val partnerSelectedEvent = OptionalLiveData<OneShotEvent<Boolean>>()
    val showDatePickerEvent = OptionalLiveData<OneShotEvent<Boolean>>()
    val showStartTimePickerEvent = OptionalLiveData<OneShotEvent<Boolean>>()
    val showEndTimePickerEvent = OptionalLiveData<OneShotEvent<Boolean>>()
    val showConfirmDialogEvent = OptionalLiveData<OneShotEvent<Boolean>>()
    val showVenuePickerEvent = OptionalLiveData<OneShotEvent<Boolean>>()
    val errorEvent = MutableLiveData<OneShotEvent<Boolean>>()

    /**
     * Shared by loadProfile and submitProfile, so both failures reach the UI the same way.
     */
    private val errorHandler: (Throwable) -> Unit = { handleError(it) }

    /**
     * Maps the stored role to a picker index, checking both role vocabularies whatever the flag
     * says, so "couple" and "bride" both give 0. Any other value, including null or "other", gives
     * 0 when isUnitedStates is set and 2 otherwise; for example "Groom" gives 1 because the match
     * ignores case.
     */
    fun getRoleIndex(isPartner: Boolean): Int {
        val role = when (isPartner) {
            true -> hscVM.viewState.partnerRole.value
            false -> hscVM.viewState.ownerRole.value
        }
        return when {
            role.equals("couple", ignoreCase = true) -> 0
            role.equals("guest", ignoreCase = true) -> 1
            role.equals("bride", ignoreCase = true) -> 0
            role.equals("groom", ignoreCase = true) -> 1
            flagSystemManager.isUnitedStates -> 0
            else -> 2
        }
    }

    fun populateProfile(profile: ProfileEntity) {
        profile.let {
            weddingDate.value = it.weddingDate
            // Passes false so only the text is rebuilt and weddingDate keeps the profile's own
            // Calendar rather than a midnight copy.
            weddingDate.value?.let { date ->
                setWeddingDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH), false)
            }

            weddingStartTime.value = it.weddingStartTime
            // Reassigns the same Calendar and builds its short localized time text.
            weddingStartTime.value?.let { time -> setWeddingStartTime(time) }

            weddingEndTime.value = it.weddingEndTime
            weddingEndTime.value?.let { time -> setWeddingEndTime(time) }

            married.value = it.isMarried
            hscVM.viewState.backgroundPhoto.value = it.backgroundPhoto
            hscVM.viewState.ownerName.value = it.ownerName
            // Lowercased so the role checks in getRoleIndex and the values written by selectRole
            // use one form.
            hscVM.viewState.ownerRole.value = it.ownerRole?.lowercase()
            // The colour is set only when a hex string is present; Color.parseColor throws
            // IllegalArgumentException for a string it cannot parse.
            it.avatarPhotoOwner?.colorHex?.let { colorHex -> hscVM.viewState.ownerAvatarColor.value = Color.parseColor(colorHex) }
            hscVM.viewState.ownerAvatarInitial.value = it.avatarPhotoOwner?.initial
            hscVM.viewState.ownerAvatarUrl.value = it.avatarPhotoOwner?.urlPhoto
            hscVM.viewState.partnerName.value = it.partnerName
            hscVM.viewState.partnerRole.value = it.partnerRole?.lowercase()

            it.avatarPhotoPartner?.colorHex?.let { colorHex ->
                hscVM.viewState.partnerAvatarColor.value = Color.parseColor(colorHex)
            }
            hscVM.viewState.partnerAvatarInitial.value = it.avatarPhotoPartner?.initial
            hscVM.viewState.partnerAvatarUrl.value = it.avatarPhotoPartner?.urlPhoto

            hscVM.viewState.venueName.value = it.venue?.name
            // Built even when the profile has no venue, so selectedVenue is non-null with null
            // fields, and submitProfile then sends null vendor values.
            hscVM.viewState.selectedVenue.value = VendorSearchItemEntity(
                it.venue?.id,
                it.venue?.name,
                "",
                it.venue?.listed
            )
            // A null category id stays null instead of becoming a string.
            hscVM.viewState.venueCategoryId.value = it.venue?.categoryId?.toString()
            hscVM.viewState.venueCategoryDescription.value = it.venue?.categoryDescription
            hscVM.viewState.venueCategoryIcon.value = it.venue?.categoryIcon
            hscVM.viewState.venueCategoryUrl.value = it.venue?.categoryUrl
        }
    }

    /**
     * Turns a picker index into a role word from the vocabulary chosen by the flag; any index but
     * 0 or 1 becomes "other". For example, with the flag off, which = 1 and isPartner = true
     * stores "groom" as partnerRole.
     */
    fun selectRole(isPartner: Boolean, which: Int) {
        val role = when (flagSystemManager.isUnitedStates) {
            false -> {
                when (which) {
                    0 -> "bride"
                    1 -> "groom"
                    else -> "other"
                }
            }
            true -> {
                when (which) {
                    0 -> "couple"
                    1 -> "guest"
                    else -> "other"
                }
            }
        }
        when (isPartner) {
            true -> hscVM.viewState.partnerRole.value = role
            false -> hscVM.viewState.ownerRole.value = role
        }
    }

    /**
     * Reads the current edited values at call time; roles are uppercased, so "bride" is sent as
     * "BRIDE", and a time of 14:30 is sent as "14:30".
     */
    fun submitProfile() {
        val ownerName: String? = hscVM.viewState.ownerName.value
        val ownerRole: String? = hscVM.viewState.ownerRole.value?.uppercase()
        val partnerName: String? = hscVM.viewState.partnerName.value
        val partnerRole: String? = hscVM.viewState.partnerRole.value?.uppercase()
        val weddingDate: String? = this.weddingDate.value?.let {
            SimpleDateFormat("yyyy/MM/dd").format(it.time)
        }
        val weddingStartTime: String? = this.weddingStartTime.value?.let {
            SimpleDateFormat("HH:mm").format(it.time)
        }
        val weddingEndTime: String? = this.weddingEndTime.value?.let {
            SimpleDateFormat("HH:mm").format(it.time)
        }
        val selectedVendor = hscVM.viewState.selectedVenue.value
        val itemId = selectedVendor?.id
        val name = selectedVendor?.name
        val listed = selectedVendor?.listedVendor
        // Success goes through onUpdateProfileSuccess to handleUpdateSuccess.
        val onUpdate: (Boolean) -> Unit = ::onUpdateProfileSuccess
        val onError = errorHandler

        // The subscription is kept in the inherited disposables. Results are observed on the main
        // thread because the callbacks assign LiveData.value, which must be set on that thread.
        disposables.add(
            updateProfileUseCase.updateProfile(
                ownerName = ownerName,
                ownerRole = ownerRole,
                partnerName = partnerName ,
                partnerRole = partnerRole,
                date = weddingDate,
                startTime = weddingStartTime,
                endTime = weddingEndTime,
                vendorId = itemId,
                vendorName = name,
                vendorListed = listed
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onUpdate, onError)
        )

    }

    /**
     * Only a true response shows the success message, dismisses the screen and refreshes home; a
     * false response does nothing.
     */
    private fun handleUpdateSuccess(response: Boolean) {
        if(response) {
            showSuccessMessage()
            hscVM.viewState.dismissEvent.value = OneShotEvent(true)
            hscVM.refreshHome(true)
        }
    }

    fun showSuccessMessage() {
        // Emits the success message event
        hscVM.viewState.successMessageEvent.value = OneShotEvent(true)
    }

    fun setOwnerName(text: CharSequence) {
        hscVM.viewState.ownerName.value = text.toString()
    }

    fun setPartnerName(text: CharSequence) {
        hscVM.viewState.partnerName.value = text.toString()
    }

    /**
     * The Calendar starts from the current moment, so its date part is today and its milliseconds
     * are left as they are; only hour, minute and second are replaced.
     */
    fun setWeddingEndTimeFromHourMinute(hour: Int, minute: Int) {
        val calendar: Calendar = Calendar.getInstance()
        calendar[Calendar.HOUR_OF_DAY] = hour
        calendar[Calendar.MINUTE] = minute
        calendar[Calendar.SECOND] = 0
        setWeddingEndTime(calendar)
    }

    fun setWeddingEndTime(calendar: Calendar) {
        this.weddingEndTime.value = calendar
        this.weddingEndTimeText.setFormattedTime(calendar)
    }

    fun setWeddingStartTimeFromHourMinute(hour: Int, minute: Int) {
        val calendar: Calendar = Calendar.getInstance()
        calendar[Calendar.HOUR_OF_DAY] = hour
        calendar[Calendar.MINUTE] = minute
        calendar[Calendar.SECOND] = 0
        setWeddingStartTime(calendar)
    }

    fun setWeddingStartTime(calendar: Calendar) {
        this.weddingStartTime.value = calendar
        this.weddingStartTimeText.setFormattedTime(calendar)
    }

    /**
     * Month is zero-based as Calendar and DatePicker use it. The calendar keeps the current time
     * of day unless it is cleared below, and the display locale comes from two string resources.
     */
    fun setWeddingDate(year: Int, month: Int, dayOfMonth: Int, setWeddingLocalDate: Boolean) {
        val calendar: Calendar = Calendar.getInstance()
        calendar.set(year, month, dayOfMonth)

        val calendarDate: Date = calendar.time
        val dateFormat = DateFormat.getDateInstance(
            DateFormat.LONG,
            Locale(application.resources.getString(StringResources.localeLanguage), application.resources.getString(StringResources.localeCountry))
        )
        val dateText: String = dateFormat.format(calendarDate)
        // capitalize uppercases the first character, for locales that write month names in
        // lowercase.
        this.weddingDateText.value = dateText.capitalize()

        // Only the picker path passes true and stores the date, cleared to midnight;
        // populateProfile passes false because weddingDate already holds the profile value.
        if (setWeddingLocalDate) {
            calendar[Calendar.HOUR_OF_DAY] = 0
            calendar[Calendar.MINUTE] = 0
            calendar[Calendar.SECOND] = 0
            calendar[Calendar.MILLISECOND] = 0

            this.weddingDate.value = calendar
        }
    }

    /**
     * Declared inside the class, so it can only be called within this class's scope; it uses the
     * device's default locale, unlike the date text.
     */
    fun MutableLiveData<String>.setFormattedTime(
        calendar: Calendar
    ) {
        value = DateFormat.getTimeInstance(DateFormat.SHORT)
            .format(calendar.time)

    }

    /**
     * Emits the event that shows the date picker.
     */
    fun showDatePicker() {
        showDatePickerEvent.value = OneShotEvent(true)
    }

    /**
     * Emits the event that shows the venue picker.
     */
    fun showVenuePicker() {
        showVenuePickerEvent.value = OneShotEvent(true)
    }

    /**
     * Emits whether the partner, rather than the owner, was selected.
     */
    fun setPartnerSelected(partnerSelected: Boolean) {
        partnerSelectedEvent.value = OneShotEvent(partnerSelected)
    }

    /**
     * Emits the event that shows the start time picker.
     */
    fun showStartTimePicker() {
        showStartTimePickerEvent.value = OneShotEvent(true)
    }

    /**
     * Emits the event that shows the end time picker.
     */
    fun showEndTimePicker() {
        showEndTimePickerEvent.value = OneShotEvent(true)
    }

    /**
     * Called by DatePickerDialog with a zero-based month; this is the only caller that stores a
     * new weddingDate.
     */
    override fun onDateSet(datePicker: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        setWeddingDate(year, month, dayOfMonth, true)
    }

    /**
     * Fetch initial data.
     */
    fun loadProfile() {
        // Success goes through onGetProfileSuccess to populateProfile.
        val onGet: (ProfileEntity) -> Unit = ::onGetProfileSuccess
        val onError = errorHandler
        disposables.add(
            getEditProfileUseCase.fetchProfile()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onGet, onError)
        )
    }

    /**
     * The throwable is only logged at debug level; the UI receives just a true flag.
     */
    private fun handleError(it: Throwable) {
        Timber.d(it.toString())
        errorEvent.value = OneShotEvent(true)
    }

    private fun onGetProfileSuccess(profile: ProfileEntity) {
        populateProfile(profile)
    }

    private fun onUpdateProfileSuccess(response: Boolean) {
        handleUpdateSuccess(response)
    }

    /**
     * Placed after the property declarations so errorHandler and the LiveData fields are already
     * initialized when loadProfile runs; the result arrives later through the main-thread
     * scheduler, and hscVM must be set before then.
     */
    init {
        loadProfile()
    }

    companion object

}
