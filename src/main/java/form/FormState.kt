package form

import io.reactivex.rxjava3.disposables.CompositeDisposable

/**
 * The event form's state holder; its subscriptions go to the view model's [compositeDisposable].
 */
class FormState(val compositeDisposable: CompositeDisposable)
