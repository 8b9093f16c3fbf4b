package search2

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.interfaces.Converter
import io.reactivex.rxjava3.core.Single
import kotlin.reflect.KClass
import search.SearchUseCase
import vendor2.ProviderRepository

/** The directory's suggestions through the vendors repository, converted to the type asked. */
class SearchUseCaseImpl(private val repository: ProviderRepository) : SearchUseCase, Converter {
    override fun <T : Any> search(searchText: String?, type: KClass<T>): Single<Result<T, ErrorResponse>> =
        repository.getSuggestions(searchText)
            .map<Result<T, ErrorResponse>> { result ->
                when (result) {
                    is Success -> Success(result.value.convert(type))
                    is Failure -> Failure(ErrorResponse.Unexpected(result.error))
                }
            }
            .onErrorReturn { Failure(ErrorResponse.Unexpected(Unexpected(cause = it))) }
}
