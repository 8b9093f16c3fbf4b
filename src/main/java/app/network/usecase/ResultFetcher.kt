/*
 * Contract for asynchronously loading a value of a requested type, wrapped in a Result whose
 * failures are ErrorResponse.
 */
package app.network.usecase

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result

import kotlin.reflect.KClass

import io.reactivex.rxjava3.core.Single

interface ResultFetcher {
    fun <T : Any> fetch(type: KClass<T>): Single<Result<T, ErrorResponse>>
}
