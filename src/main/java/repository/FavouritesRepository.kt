package repository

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
 * The user's favourite vendors, as the favourites page reads them: the directory's favourites
 * converted to the type asked for.
 */
interface FavouritesRepository {
    fun <T : Any> get(type: KClass<T>): Single<Result<T, CustomError>>
}

class FavouritesRepositoryImpl(private val repository: ProviderRepository) : FavouritesRepository, Converter {
    override fun <T : Any> get(type: KClass<T>): Single<Result<T, CustomError>> =
        repository.getFavourites().map { result ->
            when (result) {
                is Success -> try {
                    Success(result.value.convert(type))
                } catch (e: Exception) {
                    Failure(Unexpected(cause = e))
                }
                is Failure -> result
            }
        }
}
