package vendors

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.interfaces.Converter
import io.reactivex.rxjava3.core.Single
import kotlin.reflect.KClass
import vendor2.ProviderRepository

/**
 * The directory's vendors of a sector whose name holds a text (directory/search with id_sector and
 * txtStrSearch), converted to the caller's type (written from its caller, the filter screen's
 * vendor search).
 */
class OffersAdapter(private val repository: ProviderRepository) : Converter {

    fun <T : Any> getVendorGroup(sectorId: String?, name: String?, type: KClass<T>): Single<Result<T, CustomError>> =
        repository.getVendors(sectorId, name).map { result ->
            when (result) {
                is Failure -> result
                is Success -> try {
                    Success(result.value.convert(type))
                } catch (e: Exception) {
                    Failure(Unexpected(cause = e))
                }
            }
        }
}
