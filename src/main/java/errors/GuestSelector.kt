package errors

import guestselector.ui.GuestSelectorItem
import formstate.ManageGuestViewModelState.Subscriber
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.Subject

/** The streams a list of selectable names (GuestSelectorAdapter) is driven by and reports to. */
interface GuestSelector {
    /** Rows added, replaced and selected, and the taps on a row (its index) or on the add row. */
    interface RxSelector {
        val subscriptions: Subscriber
        val add: Observable<GuestSelectorItem>
        val changeItems: Observable<List<GuestSelectorItem>>
        val select: Observable<Int>
        val hoverClick: Subject<Boolean>
        val itemClick: Subject<Int>
    }

    /** The text the selected row shows. */
    interface RxInformation {
        val subscriptions: Subscriber
        val information: Observable<String>
    }
}
