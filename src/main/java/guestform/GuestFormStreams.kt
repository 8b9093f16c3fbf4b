package guestform

import io.reactivex.rxjava3.subjects.BehaviorSubject

/** The guest the form's rows edit, as the contact row reads it: the stream's current value, if any. */
internal fun <T : Any> BehaviorSubject<T>.currentValue(): T? = value
