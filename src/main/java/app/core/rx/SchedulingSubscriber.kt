/*
 * Lets implementers subscribe to an Observable with a chosen observe scheduler and an optional
 * subscribe scheduler. Each resulting Disposable is collected into the implementer's
 * CompositeDisposable, so one dispose() call ends them all.
 */
package app.core.rx

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.schedulers.Schedulers

interface SchedulingSubscriber {
    val ioScheduler: Scheduler
        get() = Schedulers.io()

    val mainScheduler: Scheduler
        get() = AndroidSchedulers.mainThread()

    val compositeDisposable: CompositeDisposable

    fun <T : Any> subscribe(
        observable: Observable<T>,
        observeScheduler: Scheduler = mainScheduler,
        subscribeScheduler: Scheduler? = null,
        action: (T) -> Unit
    ) {
        var scheduled = observable.observeOn(observeScheduler)
        // subscribeOn is added only when a scheduler is passed; otherwise the upstream keeps
        // whatever subscription thread it already has.
        subscribeScheduler?.let { scheduled = scheduled.subscribeOn(it) }
        val disposable: Disposable = scheduled.subscribe { t: T -> action(t) }
        disposable.addTo(compositeDisposable)
    }

    fun dispose() {
        // A disposed CompositeDisposable also disposes anything added later, so subscribe calls
        // made after this end at once.
        compositeDisposable.dispose()
    }
}
