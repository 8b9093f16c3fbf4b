package observable

import java.util.concurrent.CopyOnWriteArrayList

/**
 * A value stream of the survey engine: subscribers get every value emitted after they subscribe.
 */
open class Observable<T> {
    private val subscribers = CopyOnWriteArrayList<(T) -> Unit>()

    open fun subscribe(subscriber: (T) -> Unit) {
        subscribers += subscriber
    }

    fun emit(value: T) {
        subscribers.forEach { it(value) }
    }
}

/**
 * Holds the last value; setting it emits it, and a new subscriber gets the value held, once one
 * has been set.
 */
class MutableObservable<T> : Observable<T>() {
    private var isSet = false

    var value: T? = null
        set(value) {
            field = value
            isSet = true
            @Suppress("UNCHECKED_CAST")
            emit(value as T)
        }

    override fun subscribe(subscriber: (T) -> Unit) {
        super.subscribe(subscriber)
        @Suppress("UNCHECKED_CAST")
        if (isSet) subscriber(value as T)
    }
}
