package common.source

import reactive.Single

/**
 * Exposes a value of type T as a Single for callers to subscribe to.
 */
interface ValueSource<T> {
    fun source(): Single<T>
}
