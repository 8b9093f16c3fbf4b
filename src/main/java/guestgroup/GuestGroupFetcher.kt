/*
 * Declares the contract for fetching by group id and name, with the result converted to a
 * requested type.
 */
package guestgroup

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import kotlin.reflect.KClass
import io.reactivex.rxjava3.core.Single

interface GuestGroupFetcher {

    fun <T : Any> fetch(groupId: Int, name: String, type: KClass<T>): Single<Result<T, ErrorResponse>>
}
