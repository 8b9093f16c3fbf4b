/*
 * Gives the SchedulingSubscriber contract one CompositeDisposable, created lazily and reused by
 * every subscription.
 */
package app.core.rx

import io.reactivex.rxjava3.disposables.CompositeDisposable

class DefaultSchedulingSubscriber : SchedulingSubscriber {

    private val disposables by lazy { CompositeDisposable() }

    override val compositeDisposable: CompositeDisposable
        get() = disposables
}
