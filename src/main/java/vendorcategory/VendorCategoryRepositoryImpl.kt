/*
 * Fetches vendor categories from the search repository and converts each one to the requested
 * type, turning every failure into VendorError.NotFound. Stream errors first become
 * Failure(Unexpected), so the map step handles them like repository failures.
 */
package vendorcategory

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.interfaces.Converter
import io.reactivex.rxjava3.core.Single
import kotlin.reflect.KClass
import vendor2.VendorSearchRepository

class VendorCategoryRepositoryImpl(
    private val repository: VendorSearchRepository,
): VendorCategoryDataSource, Converter {

    private fun CustomError.toUseCaseError(): ErrorResponse {
        return VendorError.NotFound(
            cause = this
        )
    }
    /**
     * Because onErrorResumeNext runs before map, an error thrown upstream reaches the when and is
     * wrapped as NotFound, rather than ending the Single with an error.
     */
    override fun <T : Any> fetchList(type: KClass<T>): Single<Result<List<T>, ErrorResponse>> =
        repository.getVendorCategories()
            .onErrorResumeNext { error ->
                Single.just(Failure(Unexpected(cause = error)))
            }
            .map { result ->
                when(result) {
                    is Failure -> Failure(result.error.toUseCaseError())
                    is Success -> try {
                        // If any one element fails conversion, the whole list is dropped; an empty
                        // category list yields Success with an empty list.
                        val lista = result.value.map { it.convert(type) }
                        Success(lista)
                    } catch (e: Exception) {
                        Failure(VendorError.NotFound(cause = e))
                    }
                }
            }

}
