/*
 * Drives an invitation editor: it loads invitation data, lets the user pick a template or event,
 * upload a cover, edit fields, validate, save the draft as a template, or preview it. Every field
 * edit, template choice and cover upload writes into the shared sendInvitationInput draft.
 * validateInput and buildSaveTemplateInput read that draft. Each remote call posts Loading or an
 * interim state, runs on ioScheduler, maps its Result to a ViewState, then sets the LiveData on
 * mainScheduler. Subscriptions go into compositeDisposable, which onCleared disposes.
 * loadInvitationInfo must succeed first, or wedding info, events and website lookups stay empty.
 */
package rsvp.invitations

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.core.rx.DefaultSchedulingSubscriber
import app.core.rx.SchedulingSubscriber
import app.invitation.upload.ImageUploader
import app.invitation.upload.UploadError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.ViewState
import guest.rsvp.template.InvitationTemplateSaver
import guest.rsvp.template.SaveTemplateResponse
import invitations2.InvitationDataSource
import invitations2.InvitationError
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.kotlin.addTo
import java.io.File
import kotlin.reflect.KMutableProperty0
import net.wellavik.core.domain.guest.usecases.saveinvitationtemplate.SaveInvitationTemplateInput
import net.wellavik.core.domain.guest.usecases.sendinvitation.SendInvitationInput
import net.wellavik.planner.multi.guestlist.presentation.commons.model.WeddingInfo
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpeditonlineinvitations.model.InvitationContent
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpeditonlineinvitations.model.InvitationInfo
import rsvp.invitations.model.InvitationForm
import rsvp.invitations.model.ViewModelError

internal open class InvitationEditViewModel(
	private val getInvitationInfoUC: InvitationDataSource,
	private val uploadInvitationCoverUC: ImageUploader,
	private val saveInvitationTemplateUC: InvitationTemplateSaver
) : ViewModel(), InvitationEditActions, SchedulingSubscriber by DefaultSchedulingSubscriber() {

	/**
	 * Set only by a successful load in fromInfo. While it is null, getWeddingInfo returns null,
	 * hasWebsite returns false and onEventSelected does nothing.
	 */
	private var invitationInfo: InvitationInfo? = null

	val sendInvitationInput: SendInvitationInput by lazy { SendInvitationInput() }
	private val viewStateLiveData: MutableLiveData<ViewState> by lazy { MutableLiveData<ViewState>() }

	/**
	 * Filled from the loaded templateList and updated by fromTemplate. getTemplates hands out this
	 * same list, so callers see later changes.
	 */
	private val templates = ArrayList<InvitationInfo.InvitationTemplate>()

	/**
	 * Null makes saveInvitation create a new template; a value makes it save by that id.
	 */
	override var selectedTemplateId: Int? = null

	override fun loadInvitationInfo() {
		viewStateLiveData.postValue(ViewState.Loading)

		getInvitationInfoUC
			.fetchInvitation(InvitationInfo::class)
			.onErrorResumeNext(::infoErrorToFailure)
			.subscribeOn(ioScheduler)
			.map { fromInfo(it) }
			.observeOn(mainScheduler)
			.subscribe { viewStateLiveData.value = it }
			.addTo(compositeDisposable)
	}

	/**
	 * Runs inside map, after subscribeOn and before observeOn, so it runs on an ioScheduler
	 * thread. That means invitationInfo, templates and the draft are written there.
	 */
	private fun fromInfo(result: Result<*, *>): ViewState {
		return when (result) {
			is Failure -> ViewState.Error((result.error as ErrorResponse).toViewModelError())
			is Success -> {
				invitationInfo = result.value as InvitationInfo?
				invitationInfo?.templateList?.let { templates.addAll(it) }
				applyInvitationToInput((result.value as InvitationInfo).invitation)
				ViewState.Content(InvitationContent.InvitationInfoContent(result.value as InvitationInfo))
			}
		}
	}

	private fun infoErrorToFailure(exception: Throwable): SingleSource<Failure<ErrorResponse>> {
		return Single.just(Failure(InvitationError.NotFound(exception)))
	}

	/**
	 * First resets the draft to the loaded invitation, so fields from a previously picked template
	 * are cleared. A null template leaves the loaded invitation in place with no template id.
	 */
	override fun onTemplateSelected(template: InvitationInfo.InvitationTemplate?) {
		// Clean dynamic template data:
		selectedTemplateId = null
		invitationInfo?.invitation?.let { applyInvitationToInput(it) }

		var newInvitationInfo: InvitationInfo? = invitationInfo

		if (template != null) {
			// Set the selected template data:

			newInvitationInfo = InvitationInfo(
				template.invitation,
				invitationInfo?.eventList ?: emptyList(),
				invitationInfo?.templateList ?: emptyList(),
				invitationInfo?.vendorCategory ?: InvitationInfo.VendorCategory()
			)

			applyInvitationToInput(newInvitationInfo.invitation)

			// Set the template being edited:
			selectedTemplateId = template.id
		}

		// If nothing is loaded and no template was given, an empty InvitationInfo() is posted.
		viewStateLiveData.postValue(
			ViewState.Content(InvitationContent.InvitationInfoContent(newInvitationInfo ?: InvitationInfo()))
		)
	}

	override fun onEventSelected(eventId: Int) {
		// An unknown id, or no loaded data, posts nothing and leaves eventId unchanged.
		invitationInfo?.eventList?.firstOrNull { event ->
			event.id == eventId
		}?.let {
			sendInvitationInput.eventId = it.id

			viewStateLiveData.postValue(
				ViewState.Content(InvitationContent.EventContent(it))
			)
		}
	}

	override fun uploadCover(imageFile: File) {
		viewStateLiveData.postValue(ViewState.Loading)

		uploadInvitationCoverUC.upload(imageFile)
			.onErrorResumeNext(::coverErrorToFailure)
			.subscribeOn(ioScheduler)
			.map { fromCover(it, imageFile) }
			.observeOn(mainScheduler)
			.subscribe { viewStateLiveData.value = it }
			.addTo(compositeDisposable)
	}

	private fun fromCover(result: Result<*, *>, imageFile: File): ViewState {
		return when (result) {
			is Failure -> ViewState.Error((result.error as ErrorResponse).toViewModelError())
			is Success -> {
				// The uploader's string result becomes the draft's coverUrl, while the view is
				// given the local file.
				val coverUrl = result.value as String
				sendInvitationInput.coverUrl = coverUrl
				ViewState.Content(InvitationContent.CoverContent(imageFile))
			}
		}
	}

	private fun coverErrorToFailure(exception: Throwable): SingleSource<Failure<ErrorResponse>> {
		return Single.just(Failure(UploadError.BadRequestError(exception)))
	}

	/**
	 * Validation errors block saving, except EventError. For example, a null eventId yields
	 * EventError, the filter drops it, and the save still runs.
	 */
	override fun saveInvitation() {
		// A missing event does not prevent saving the template
		val viewState = validateInput()?.takeIf { error ->
			error !is ViewModelError.EventError
		}?.let { error ->
			ViewState.Error(error)
		} ?: run {
			val saveTemplateUseCase =
				selectedTemplateId
					?.let { templateId ->
						saveInvitationTemplateUC.saveInvitationTemplateById(
							templateId,
							buildSaveTemplateInput(),
							InvitationInfo.InvitationTemplate::class
						)
					}
					?: saveInvitationTemplateUC.saveInvitationTemplate(
						buildSaveTemplateInput(),
						InvitationInfo.InvitationTemplate::class
					)

			// The request runs asynchronously. postTemplateState later replaces the Saved state
			// posted below with the template name or an error.
			saveTemplateUseCase
				.onErrorResumeNext(::templateErrorToFailure)
				.subscribeOn(ioScheduler)
				.map { fromTemplate(it) }
				.observeOn(mainScheduler)
				.subscribe(::postTemplateState)
				.addTo(compositeDisposable)

			// Saved is the value of this run block, posted at once, before the request completes.
			ViewState.Content(InvitationContent.Saved)
		}

		viewStateLiveData.postValue(viewState)
	}

	private fun fromTemplate(result: Result<*, *>): ViewState {
		return when (result) {
			is Failure -> {
				ViewState.Error((result.error as ErrorResponse).toViewModelError())
			}
			is Success -> {
				val receivedTemplate = result.value as InvitationInfo.InvitationTemplate
				// The saved template's id becomes the current one, so the next save goes by id.
				// For example, a first save with no id returns template 7, which is appended to
				// templates. Later saves call saveInvitationTemplateById(7, …) and replace that
				// entry.
				selectedTemplateId = receivedTemplate.id

				templates
					.firstOrNull { it.id == selectedTemplateId }
					?.let {
						templates.set(templates.indexOfFirst { it.id == selectedTemplateId }, receivedTemplate)
					}
					?: templates.add(receivedTemplate)

				ViewState.Content(InvitationContent.TemplateNameContent(receivedTemplate.name))
			}
		}
	}

	private fun templateErrorToFailure(exception: Throwable): SingleSource<Failure<ErrorResponse>> {
		return Single.just(Failure(SaveTemplateResponse.NotSaved(exception)))
	}

	private fun postTemplateState(viewState: ViewState) {
		viewStateLiveData.value = viewState
	}

	override fun hasWebsite(): Boolean {
		// True only when loaded data has a website whose couplePath is non-null.
		return getWeddingInfo()
			?.website
			?.couplePath != null
	}

	override fun previewInvitation() {

		// Unlike saving, any validation error, EventError included, blocks the preview. If input
		// is valid but there is no website, nothing is posted.
		val viewState = validateInput()?.let { ViewState.Error(it) }
			?: getWeddingInfo()?.website?.let {
				ViewState.Content(InvitationContent.WebsiteContent(sendInvitationInput, it))
			}

		viewState?.let { viewStateLiveData.postValue(it) }
	}

	/**
	 * Overwrites nine draft fields. includeWeddingWebsite and includeRsvp keep their current
	 * values.
	 */
	fun applyInvitationToInput(invitation: InvitationInfo.Invitation) {
		sendInvitationInput.apply {
			userName = invitation.weddingInfo.userName
			partnerName = invitation.weddingInfo.partnerName
			eventId = invitation.eventId
			title = invitation.title
			message = invitation.message
			location = invitation.weddingInfo.location
			vendorId = invitation.weddingInfo.vendorId
			date = invitation.weddingInfo.date
			coverUrl = invitation.coverUrl
		}
	}

	override fun onCleared() {
		compositeDisposable.dispose()
		// The super<ViewModel> qualifier explicitly selects ViewModel's implementation.
		super<ViewModel>.onCleared()
	}

	override fun retry() {
		loadInvitationInfo()
	}

	/**
	 * Returns the mutable LiveData itself, so callers can also set values on it.
	 */
	override fun getViewState(): MutableLiveData<ViewState> {
		return viewStateLiveData
	}

	override fun getWeddingInfo(): WeddingInfo? {
		return invitationInfo?.invitation?.weddingInfo
	}

	override fun getTemplates(): MutableList<InvitationInfo.InvitationTemplate> {
		return templates
	}

	/**
	 * Each case writes one draft property through updateForm. LocationVendorChange writes two
	 * properties, so it can post twice.
	 */
	override fun onFormChanged(form: InvitationForm, updateSaveButton: Boolean) {
		when (form) {
			is InvitationForm.TitleChange -> {
				sendInvitationInput::title.updateForm(updateSaveButton, this, form.value)
			}
			is InvitationForm.UserNameChange -> {
				sendInvitationInput::userName.updateForm(updateSaveButton, this, form.value)
			}
			is InvitationForm.PartnerNameChange -> {
				sendInvitationInput::partnerName.updateForm(updateSaveButton, this, form.value)
			}
			is InvitationForm.MessageChange -> {
				sendInvitationInput::message.updateForm(updateSaveButton, this, form.value)
			}
			is InvitationForm.LocationVendorChange -> {
				sendInvitationInput::location.updateForm(updateSaveButton, this, form.location)
				sendInvitationInput::vendorId.updateForm(updateSaveButton, this, form.vendorId)
			}
			is InvitationForm.DateChange -> {
				sendInvitationInput::date.updateForm(updateSaveButton, this, form.value)
			}
			is InvitationForm.IncludeWebsiteChange -> {
				sendInvitationInput::includeWeddingWebsite.updateForm(updateSaveButton, this, form.value)
			}
			is InvitationForm.IncludeRsvpChange -> {
				sendInvitationInput::includeRsvp.updateForm(updateSaveButton, this, form.value)
			}
		}
	}

	/**
	 * Compares the old and new values with ==, and always stores the new one.
	 * SaveEnabledContent(true) is posted only when requested and the value changed. For example,
	 * title "Hi" set to "Hi" posts nothing.
	 */
	private fun <T> KMutableProperty0<T>.updateForm(
		shouldUpdateViewState: Boolean,
		viewModel: InvitationEditViewModel,
		value: T
	) {
		val sameValue = get() == value
		set(value)

		if (shouldUpdateViewState && !sameValue) {
			viewModel.viewStateLiveData.postValue(
				ViewState.Content(InvitationContent.SaveEnabledContent(true))
			)
		}
	}

	/**
	 * Checks run in order and the first failure wins. Only title and message are trimmed, so a
	 * name or location of "  " passes. A null eventId or date counts as -1 and fails. A message "
	 * ab " trims to length 2, which is under 3, so it gives MessageError.
	 */
	fun validateInput(): ViewModelError? {
		return when {
			sendInvitationInput.title.trim().isEmpty() -> ViewModelError.TitleError()
			sendInvitationInput.userName.isEmpty() -> ViewModelError.UserNameError()
			sendInvitationInput.partnerName.isEmpty() -> ViewModelError.PartnerNameError()
			(sendInvitationInput.eventId ?: -1) < 0 -> ViewModelError.EventError()
			(sendInvitationInput.date ?: -1L) < 0L -> ViewModelError.DateError()
			sendInvitationInput.location.isEmpty() -> ViewModelError.LocationError()
			sendInvitationInput.message.trim().length < 3 -> ViewModelError.MessageError()
			sendInvitationInput.coverUrl.isNullOrEmpty() -> ViewModelError.CoverError()
			else -> null
		}
	}

	/**
	 * Copies the draft, renaming date to weddingDate and location to weddingLocation. The include
	 * flags are not passed.
	 */
	fun buildSaveTemplateInput() = SaveInvitationTemplateInput(
		title = sendInvitationInput.title,
		message = sendInvitationInput.message,
		coverUrl = sendInvitationInput.coverUrl,
		userName = sendInvitationInput.userName,
		partnerName = sendInvitationInput.partnerName,
		eventId = sendInvitationInput.eventId,
		weddingDate = sendInvitationInput.date,
		weddingLocation = sendInvitationInput.location,
		vendorId = sendInvitationInput.vendorId
	)

	/**
	 * Wraps the three error types produced in this class in their ViewModelError variants. Any
	 * other ErrorResponse is returned unchanged.
	 */
	private fun ErrorResponse.toViewModelError(): ErrorResponse {
		return when (this) {
			is InvitationError.NotFound -> ViewModelError.InvitationError(this)
			is SaveTemplateResponse.NotSaved -> ViewModelError.SaveTemplateError(this)
			is UploadError.BadRequestError -> ViewModelError.UploadBadRequestError(this)
			else -> this
		}
	}
}
