/*
 * Provides one non-null value of type T asynchronously, as an Rx Single.
 */
package common.source

import io.reactivex.rxjava3.core.Single

interface ValueSource<T : Any> {
    fun source(): Single<T>
}
