package errors

import formstate.ManageGuestViewModelState.Subscriber
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.Subject
import net.wellavik.planner.multi.guestlist.presentation.fragments.manageguest.model.guestinfo.FormInfoGuestEditable
import net.wellavik.planner.multi.guestlist.presentation.fragments.manageguest.model.guestinfo.FormInfoGuestEvent
import net.wellavik.planner.multi.guestlist.presentation.fragments.manageguest.model.inviteto.FormEventProperty

/** What the guest form's event rows (InviteToEventItem) read and report. */
interface InviteToEventRx {
    /** The guest being edited. */
    interface RxData {
        fun data(): BehaviorSubject<FormInfoGuestEditable>
    }

    /** An event ticked or unticked; a choice opened (propertySubject) and made (propertyStream). */
    interface RxInviteTo {
        fun events(): Subscriber
        fun propertyStream(): Observable<FormEventProperty>
        fun propertySubject(): Subject<FormEventProperty>
        fun checkedSubject(): Subject<Pair<FormInfoGuestEvent, Boolean>>
    }
}
