package eventform

import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.subjects.Subject
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.form.model.EventFormSetting

/**
 * What the event form's settings list (EventFormSettingsAdapter) is handed by its host: where its
 * rows keep their subscriptions, and the form's streams that the rows show and feed.
 */
interface EventFormCallbacks {
    fun composite(): CompositeDisposable?

    fun subjects(): Subjects?

    /** The form's streams: the two toggles, the remove action and the tapped settings. */
    interface Subjects {
        fun trackMeals(): Subject<Boolean>
        fun seatingChart(): Subject<Boolean>
        fun settingsEnabled(): Subject<Boolean>
        fun settingClicks(): Subject<EventFormSetting>
    }
}
