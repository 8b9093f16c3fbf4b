package app.guestlist.manage

import androidx.lifecycle.ViewModel
import app.guest.remote.GuestUseCase
import app.guest.save.GuestSaver
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.extensions.isEmail
import errors.ErrorNavigator
import errors.ErrorResult
import formstate.ManageGuestViewModelState
import guest.remover.GuestRemover
import guest.repository.GuestRepository
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import net.wellavik.core.domain.guest.domain.entities.guestinfo.GuestInfoEntity
import net.wellavik.core.domain.guest.domain.entities.guestinfo.GuestInfoEventEntity
import net.wellavik.core.domain.guest.domain.entities.guestinfo.NewGuestFormEntity
import net.wellavik.core.domain.guest.domain.entities.inputs.GuestInfoInput
import net.wellavik.core.domain.guest.usecases.saveguest.SaveGuestInput
import net.wellavik.planner.multi.guestlist.presentation.commons.model.Country
import net.wellavik.planner.multi.guestlist.presentation.commons.model.Guest
import net.wellavik.planner.multi.guestlist.presentation.fragments.manageguest.model.guestinfo.FormInfo
import net.wellavik.planner.multi.guestlist.presentation.fragments.manageguest.model.guestinfo.FormInfoGuestEditable
import net.wellavik.planner.multi.guestlist.presentation.fragments.manageguest.model.guestinfo.FormInfoGuestEvent

/**
 * The guest form (ManageGuestDialogFragment): loads the form of a new guest, or of [guestId], with the
 * couple's groups and events (GET guestlist/guest/form), keeps the guest being edited in
 * [state]'s editable guest, and saves it (POST guestlist/guest, or PUT guestlist/guest/{id}),
 * removes it or unlinks it from [parentGuestId]. [isCouple] marks the edited guest as the couple.
 */
class GuestEditViewModel(
    private val parentGuestId: Int?,
    private val guestId: Int?,
    private val groupId: Int?,
    private val eventId: Int?,
    private val isCouple: Boolean,
    private val formUseCase: GuestUseCase,
    private val guestSaver: GuestSaver,
    private val guestRemover: GuestRemover,
    private val guestRepository: GuestRepository
) : ViewModel(), GuestListView {

    val state = ManageGuestViewModelState()

    /** The form edits the choices (attendance, table, menu, list) of each event it ticks. */
    val root: Boolean = true

    private val disposables = CompositeDisposable()

    override var formInfo: FormInfo? = null
        private set
    override var selectedGroupId: Int? = groupId
        private set
    override val groupName: String?
        get() = formInfo?.groupList?.find { it.id == selectedGroupId }?.name
    override val isGroupNameValid: Boolean get() = !groupName.isNullOrEmpty()
    override val isFormValid: Boolean
        get() = state.formData.editableGuest.value?.name?.isNotBlank() == true
    override val countries: List<Country> = emptyList()
    override val navigator: ErrorNavigator = object : ErrorNavigator {}

    private val editable: FormInfoGuestEditable? get() = state.formData.editableGuest.value

    init {
        // An event ticked on the form invites the guest to it; unticked, the guest leaves it.
        state.subscriber.observe(state.eventProperties.checked) { (event, checked) ->
            val events = editable?.eventList ?: return@observe
            events.removeAll { it.id == event.id }
            if (checked) events += FormInfoGuestEditable.FormEventInfo(event.id, event.status?.value, checked = true)
        }
    }

    override fun showFormEmpty() {
        setLoading(true)
        formUseCase.fetchGuests(guestId, NewGuestFormEntity::class)
            .subscribeOn(Schedulers.io())
            .subscribe { result -> onFormLoaded(result) }
            .let(disposables::add)
    }

    override fun onRetry() = showFormEmpty()

    private fun onFormLoaded(result: Result<NewGuestFormEntity, ErrorResponse>) {
        when (result) {
            is Failure -> {
                setLoading(false)
                state.screen.error.onNext(
                    if (result.error is ErrorResponse.NoInternet) result.error else ErrorResult.InfoNotFound(result.error)
                )
            }
            is Success -> {
                val form = result.value
                formInfo = FormInfo(
                    form.groups.orEmpty().mapNotNull { group -> group.id?.let { FormInfo.Group(it, group.name.orEmpty()) } }.toMutableList(),
                    form.guestInfo?.shareUrl?.takeIf { it.isNotEmpty() } ?: form.shareURL.orEmpty()
                )
                val guest = form.guestInfo
                val events = form.events.orEmpty().mapNotNull { it.toFormEvent() }
                guest?.groupId?.takeIf { it > 0 }?.let { selectedGroupId = it }
                state.formData.editableGuest.onNext(guest.toEditable(events))
                setLoading(false)
                state.formData.events.onNext(events)
                groupName?.let { state.guestInfo.groupLabel.onNext(it) } ?: state.screen.labelRequested.onNext(Unit)
                guest?.notes?.let { state.guestInfo.notes.onNext(it) }
                guest?.city?.takeIf { it.isNotEmpty() }?.let { state.contact.cityLabel.onNext(it) }
            }
        }
    }

    private fun GuestInfoEntity?.toEditable(events: List<FormInfoGuestEvent>) = FormInfoGuestEditable(
        id = this?.id?.takeIf { it > 0 },
        name = this?.name.orEmpty(),
        lastName = this?.lastName.orEmpty(),
        groupId = selectedGroupId,
        groupName = groupName,
        ageRange = this?.ageRange ?: 0,
        gender = this?.gender ?: FormInfoGuestEditable.Gender.DEFAULT.value,
        isHotelNeed = this?.isHotelNeed ?: false,
        email = this?.email.orEmpty(),
        phone = this?.phone.orEmpty(),
        mobile = this?.mobile.orEmpty(),
        address = this?.address.orEmpty(),
        city = this?.city.orEmpty(),
        state = this?.state.orEmpty(),
        zipCode = this?.zipCode.orEmpty(),
        notes = this?.notes.orEmpty(),
        idCity = this?.idCity,
        idCountry = this?.idCountry,
        idRegion = this?.idRegion,
        status = this?.status,
        isCouple = this?.isCouple ?: isCouple,
        isRelatedGuest = parentGuestId != null && parentGuestId != guestId,
        // The events the guest is in: those the form ticks (see toFormEvent).
        eventList = events.filter { it.isChecked }.map { event ->
            FormInfoGuestEditable.FormEventInfo(
                event.id,
                event.status?.value,
                event.selectedTable?.let { FormInfoGuestEditable.Selected(it.id, it.name) },
                event.selectedMenu?.let { FormInfoGuestEditable.Selected(it.id, it.title) },
                event.selectedList?.let { FormInfoGuestEditable.Selected(it.id, it.title) }
            )
        }.toMutableList()
    )

    private fun GuestInfoEventEntity.toFormEvent(): FormInfoGuestEvent? =
        id?.let { id ->
            FormInfoGuestEvent(
                id = id,
                selectedList = selectedList?.let { FormInfoGuestEvent.SelectedList(it.id ?: return@let null, it.title.orEmpty()) },
                selectedMenu = selectedMenu?.let { FormInfoGuestEvent.SelectedMenu(it.id ?: return@let null, it.title.orEmpty()) },
                selectedTable = selectedTable?.let { FormInfoGuestEvent.SelectedTable(it.id ?: return@let null, it.name.orEmpty(), it.size ?: 0, it.type.orEmpty()) },
                status = Guest.Status.values().find { it.value == status },
                title = title.orEmpty(),
                hasMenus = hasMenus,
                hasTables = hasTables,
                hasLists = hasLists,
                // An event the form is opened from is ticked; else those the guest is invited to.
                isChecked = eventId == id || status != null
            )
        }

    /** Sends the edited guest; a guest with no name is not sent and the name's error is shown. */
    fun saveGuest() {
        val guest = editable ?: return
        val name = guest.name
        if (name.isNullOrBlank()) {
            state.guestInfo.nameErrors.onNext(ErrorResult.Name())
            return
        }
        if (guest.email.isNotEmpty() && !guest.email.isEmail()) {
            state.contact.errors.onNext(ErrorResult.Email())
            return
        }
        val input = SaveGuestInput(
            name = name,
            ageRange = guest.ageRange,
            isHotelNeed = guest.isHotelNeed,
            eventList = guest.eventList.map { event ->
                GuestInfoInput.Event(event.id, event.status, event.selectedList?.id, event.selectedTable?.id, event.selectedMenu?.id)
            },
            id = guest.id,
            parentId = parentGuestId.takeIf { it != guest.id },
            email = guest.email,
            phone = guest.phone,
            mobile = guest.mobile,
            address = guest.address,
            zipCode = guest.zipCode,
            city = guest.city,
            state = guest.state,
            notes = guest.notes,
            lastName = guest.lastName,
            groupId = selectedGroupId,
            gender = guest.gender,
            idCity = guest.idCity,
            idCountry = guest.idCountry,
            idRegion = guest.idRegion,
            status = guest.status,
            menuId = guest.menuId,
            tableId = guest.tableId
        )
        val id = guest.id
        setLoading(true)
        (if (id == null) guestSaver.saveNewGuest(input, GuestInfoEntity::class) else guestSaver.saveGuest(id, input, GuestInfoEntity::class))
            .subscribeOn(Schedulers.io())
            .subscribe { result ->
                when (result) {
                    is Success -> state.screen.saved.onNext(Unit)
                    is Failure -> fail(result.error.takeIf { it is ErrorResponse.NoInternet } ?: ErrorResult.NotSaved(result.error))
                }
            }
            .let(disposables::add)
    }

    /** Deletes the guest (DELETE guestlist/guest); a guest not saved yet only closes the form. */
    fun removeGuest() {
        val id = editable?.id ?: return state.screen.closed.onNext(Unit)
        setLoading(true)
        guestRemover.removeGuest(id).subscribeOn(Schedulers.io())
            .subscribe { result ->
                when (result) {
                    is Success -> state.screen.closed.onNext(Unit)
                    is Failure -> fail(ErrorResult.NotDeleted(result.error))
                }
            }
            .let(disposables::add)
    }

    /** Unlinks the edited guest from the guest it was added with (PUT guestlist/guest/{parent}/unlink). */
    fun unlinkGuest() {
        val id = editable?.id ?: return
        val parent = parentGuestId ?: return
        setLoading(true)
        guestRepository.linkRelatedGuests(listOf(id), parent).subscribeOn(Schedulers.io())
            .subscribe { result: Result<Boolean, CustomError> ->
                when (result) {
                    is Success -> state.screen.closed.onNext(Unit)
                    is Failure -> fail(if (result.error is NoInternet) ErrorResponse.NoInternet(result.error) else ErrorResult.NotUnlinked(result.error))
                }
            }
            .let(disposables::add)
    }

    private fun fail(error: Throwable) {
        setLoading(false)
        state.screen.error.onNext(error)
    }

    /** Puts the guest in the group picked (or just created) and shows its name. */
    fun addGroup(id: Int, name: String) {
        if (id >= 0 && formInfo?.groupList?.none { it.id == id } == true) formInfo?.groupList?.add(FormInfo.Group(id, name))
        selectedGroupId = id.takeIf { it >= 0 }
        editable?.groupId = selectedGroupId
        editable?.groupName = name
        state.guestInfo.groupLabel.onNext(name)
    }

    override fun onGroupCreated(groupId: Int, groupName: String) = addGroup(groupId, groupName)

    override fun findGroupId(groupName: String): Int? = formInfo?.groupList?.find { it.name == groupName }?.id

    override fun showLabel(label: String) = state.guestInfo.groupLabel.onNext(label)

    override fun navigateBack() = state.screen.closed.onNext(Unit)

    override fun setLoading(show: Boolean) = state.screen.loading.onNext(show)

    override fun hideLoading() = setLoading(false)

    override fun showError() = state.screen.error.onNext(ErrorResult.Unspecified)

    public override fun onCleared() {
        disposables.clear()
        state.subscriber.clear()
        super<ViewModel>.onCleared()
    }
}
