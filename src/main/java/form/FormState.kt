package form

import eventform.EventFormCallbacks
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.form.model.EventFormSetting

/**
 * The event form's state holder; its subscriptions go to the view model's [compositeDisposable].
 * The form screen and its settings list share it: the two toggles (meals, seating chart), the
 * remove row's clicks and the tapped settings.
 */
class FormState(val compositeDisposable: CompositeDisposable) : EventFormCallbacks, EventFormCallbacks.Subjects {
    val menuEnabled: BehaviorSubject<Boolean> = BehaviorSubject.create()
    val tableEnabled: BehaviorSubject<Boolean> = BehaviorSubject.create()
    val removeClicks: PublishSubject<Boolean> = PublishSubject.create()
    val settingClicks: PublishSubject<EventFormSetting> = PublishSubject.create()

    override fun composite() = compositeDisposable
    override fun subjects() = this
    override fun trackMeals() = menuEnabled
    override fun seatingChart() = tableEnabled
    override fun settingsEnabled() = removeClicks
    override fun settingClicks() = settingClicks
}
