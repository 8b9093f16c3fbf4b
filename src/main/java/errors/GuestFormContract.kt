package errors

import com.bravatec.android.lib.base.classes.ErrorResponse
import formstate.ManageGuestViewModelState.Subscriber
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.Subject
import net.wellavik.planner.multi.guestlist.presentation.fragments.manageguest.model.guestinfo.FormInfoGuestEditable
import net.wellavik.planner.multi.guestlist.presentation.fragments.manageguest.model.guestinfo.FormInfoGuestSuggestion

/** What the guest form's details row (GuestInformationHolder) reads and reports. */
interface GuestFormContract {
    interface Presenter {
        fun viewModel(): ViewModel
        fun lifecycle(): Subscriber
        fun nameValidation(): Validation
        fun nameChanges(): Subject<String>
        fun groupClicks(): Subject<String>
        fun ageRangeClicks(): Subject<String>
        fun genderClicks(): Subject<String>
        fun notesClicks(): Subject<String>
        fun groupStream(): Observable<String>
        fun ageRangeStream(): Observable<String>
        fun genderStream(): Observable<String>
        fun notesStream(): Observable<String>
        fun clearSuggestionsStream(): Observable<Unit>
        fun suggestionsStream(): Observable<List<FormInfoGuestSuggestion>>
    }

    interface ViewModel {
        fun editable(): BehaviorSubject<FormInfoGuestEditable>
    }

    /** Whether the name typed is valid, and the name's errors. */
    interface Validation {
        fun isValid(): Boolean
        fun errorStream(): Observable<ErrorResponse>
    }
}
