package search

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.interfaces.Converter
import io.reactivex.rxjava3.core.Single
import kotlin.reflect.KClass
import vendor2.VendorSearchRepository

/**
 * Searches the vendors of one category by name (tools/main/vendors/search), converting the found
 * vendors to the caller's type, as [vendor.hiring.VendorHiringGateway] does for adding one.
 */
class SearchVendorByNameUseCase(
    private val repository: VendorSearchRepository,
) : Converter {

    fun <T : Any> searchByName(text: String, categoryId: String, type: KClass<T>): Single<Result<T, ErrorResponse>> =
        repository.searchVendors(text, categoryId)
            .onErrorResumeNext { Single.just(Failure(Unexpected(cause = it))) }
            .map { result ->
                when (result) {
                    is Failure -> Failure(result.error.toUseCaseError())
                    is Success -> try {
                        Success(result.value.convert(type))
                    } catch (e: Exception) {
                        Failure(ErrorResponse.Unexpected(e))
                    }
                }
            }

    private fun CustomError.toUseCaseError(): ErrorResponse =
        when (this) {
            is NoInternet -> ErrorResponse.NoInternet(this)
            else -> ErrorResponse.Unexpected(this)
        }
}
