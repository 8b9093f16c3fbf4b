package errors

import com.bravatec.android.lib.base.classes.ErrorResponse
import formstate.ManageGuestViewModelState.Subscriber
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.Subject
import net.wellavik.planner.multi.guestlist.presentation.fragments.manageguest.model.guestinfo.FormInfoGuestEditable

/** What the guest form's contact row (GuestFormItem) reads and reports. */
interface GuestFormViewModels {
    interface GuestFormViewModel {
        fun guest(): BehaviorSubject<FormInfoGuestEditable>
        fun subscriber(): Subscriber
        fun errorHandler(): ErrorHandler
        /** The country's and the city's labels; taps on them (with the label shown) and on the share row. */
        fun stateLabelUpdates(): Observable<String>
        fun cityLabelUpdates(): Observable<String>
        fun stateLabelClicks(): Subject<String>
        fun cityLabelClicks(): Subject<String>
        fun submitClicks(): Subject<Boolean>
    }

    interface ErrorHandler {
        fun errors(): Observable<ErrorResponse>
    }
}
