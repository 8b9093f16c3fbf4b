package formstate

import guestselector.ui.GuestSelectorItem
import com.bravatec.android.lib.base.classes.ErrorResponse
import errors.GuestSelector
import errors.GuestFormContract
import errors.GuestFormViewModels
import errors.InviteToEventRx
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject
import net.wellavik.planner.multi.guestlist.presentation.fragments.manageguest.model.guestinfo.FormInfoGuestEditable
import net.wellavik.planner.multi.guestlist.presentation.fragments.manageguest.model.guestinfo.FormInfoGuestSuggestion
import net.wellavik.planner.multi.guestlist.presentation.fragments.manageguest.model.guestinfo.FormInfoGuestEvent
import net.wellavik.planner.multi.guestlist.presentation.fragments.manageguest.model.inviteto.FormEventProperty

/**
 * The guest form's streams, shared by its view model (which posts) and its screen and rows (which
 * bind them through [subscriber]): the screen's loading, errors and results, the edited guest and
 * its events, and each section's clicks and labels.
 */
class ManageGuestViewModelState {
    val subscriber = Subscriber()
    val screen = Screen()
    val formData = FormData()
    val nameSelector = NameSelector(subscriber)
    val guestInfo = GuestInfo(subscriber, formData)
    val eventProperties = EventProperties(subscriber)
    val contact = Contact(subscriber, formData)

    /** Binds streams on the main thread until [clear]. */
    class Subscriber {
        private val disposables = CompositeDisposable()

        fun <T : Any> observe(source: Observable<T>, onNext: (T) -> Unit) {
            disposables.add(source.observeOn(AndroidSchedulers.mainThread()).subscribe { onNext(it) })
        }

        fun <T : Any> bindObservable(source: Observable<T>, onNext: (T) -> Unit) = observe(source, onNext)

        fun <T : Any> subscribeTo(source: Observable<T>, onNext: (T) -> Unit) = observe(source, onNext)

        fun clear() = disposables.clear()
    }

    class Screen {
        val loading: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)
        val error: PublishSubject<Throwable> = PublishSubject.create()
        val saved: PublishSubject<Unit> = PublishSubject.create()
        val closed: PublishSubject<Unit> = PublishSubject.create()
        val labelRequested: PublishSubject<Unit> = PublishSubject.create()
    }

    class FormData : InviteToEventRx.RxData {
        val editableGuest: BehaviorSubject<FormInfoGuestEditable> = BehaviorSubject.create()
        val events: BehaviorSubject<List<FormInfoGuestEvent>> = BehaviorSubject.create()

        override fun data() = editableGuest
    }

    /** The name rows (one, or the couple's two): the typed name shows in the selected one. */
    class NameSelector(override val subscriptions: Subscriber) : GuestSelector.RxSelector {
        val itemChanged: PublishSubject<Unit> = PublishSubject.create()
        override val add: PublishSubject<GuestSelectorItem> = PublishSubject.create()
        override val changeItems: PublishSubject<List<GuestSelectorItem>> = PublishSubject.create()
        override val select: PublishSubject<Int> = PublishSubject.create()
        override val hoverClick: PublishSubject<Boolean> = PublishSubject.create()
        override val itemClick: PublishSubject<Int> = PublishSubject.create()
    }

    /** The guest details: the pickers' clicks (with the label shown), the labels and notes shown, the name's changes and errors. */
    class GuestInfo(
        override val subscriptions: Subscriber,
        private val formData: FormData
    ) : GuestFormContract.Presenter, GuestSelector.RxInformation {
        val selectGroup: PublishSubject<String> = PublishSubject.create()
        val selectAge: PublishSubject<String> = PublishSubject.create()
        val selectGender: PublishSubject<String> = PublishSubject.create()
        val editNotes: PublishSubject<String> = PublishSubject.create()
        val groupLabel: BehaviorSubject<String> = BehaviorSubject.create()
        val ageLabel: BehaviorSubject<String> = BehaviorSubject.create()
        val genderLabel: BehaviorSubject<String> = BehaviorSubject.create()
        val notes: BehaviorSubject<String> = BehaviorSubject.create()
        val names: PublishSubject<String> = PublishSubject.create()
        val nameErrors: PublishSubject<ErrorResponse> = PublishSubject.create()
        val suggestions: PublishSubject<List<FormInfoGuestSuggestion>> = PublishSubject.create()
        val clearSuggestions: PublishSubject<Unit> = PublishSubject.create()
        override val information: Observable<String> get() = names

        override fun viewModel() = object : GuestFormContract.ViewModel {
            override fun editable() = formData.editableGuest
        }
        override fun lifecycle() = subscriptions
        override fun nameValidation() = object : GuestFormContract.Validation {
            override fun isValid() = formData.editableGuest.value?.name?.isNotBlank() == true
            override fun errorStream(): Observable<ErrorResponse> = nameErrors
        }
        override fun nameChanges() = names
        override fun groupClicks() = selectGroup
        override fun ageRangeClicks() = selectAge
        override fun genderClicks() = selectGender
        override fun notesClicks() = editNotes
        override fun groupStream(): Observable<String> = groupLabel
        override fun ageRangeStream(): Observable<String> = ageLabel
        override fun genderStream(): Observable<String> = genderLabel
        override fun notesStream(): Observable<String> = notes
        override fun clearSuggestionsStream(): Observable<Unit> = clearSuggestions
        override fun suggestionsStream(): Observable<List<FormInfoGuestSuggestion>> = suggestions
    }

    /** An event row's choice opened ([selectProperty]) and made ([updatedProperty]); an event ticked or unticked ([checked]). */
    class EventProperties(private val subscriptions: Subscriber) : InviteToEventRx.RxInviteTo {
        val selectProperty: PublishSubject<FormEventProperty> = PublishSubject.create()
        val updatedProperty: PublishSubject<FormEventProperty> = PublishSubject.create()
        val checked: PublishSubject<Pair<FormInfoGuestEvent, Boolean>> = PublishSubject.create()

        override fun events() = subscriptions
        override fun propertyStream(): Observable<FormEventProperty> = updatedProperty
        override fun propertySubject() = selectProperty
        override fun checkedSubject() = checked
    }

    /** The contact details: the share row's and the country's and city's taps, their labels and the e-mail's errors. */
    class Contact(
        private val subscriptions: Subscriber,
        private val formData: FormData
    ) : GuestFormViewModels.GuestFormViewModel {
        val shareClick: PublishSubject<Boolean> = PublishSubject.create()
        val selectCountry: PublishSubject<String> = PublishSubject.create()
        val selectCity: PublishSubject<String> = PublishSubject.create()
        val cityLabel: BehaviorSubject<String> = BehaviorSubject.create()
        val countryLabel: BehaviorSubject<String> = BehaviorSubject.create()
        val errors: PublishSubject<ErrorResponse> = PublishSubject.create()

        override fun guest() = formData.editableGuest
        override fun subscriber() = subscriptions
        override fun errorHandler() = object : GuestFormViewModels.ErrorHandler {
            override fun errors(): Observable<ErrorResponse> = errors
        }
        override fun stateLabelUpdates(): Observable<String> = countryLabel
        override fun cityLabelUpdates(): Observable<String> = cityLabel
        override fun stateLabelClicks() = selectCountry
        override fun cityLabelClicks() = selectCity
        override fun submitClicks() = shareClick
    }
}
