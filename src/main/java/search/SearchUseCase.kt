package search

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single
import kotlin.reflect.KClass

/** The directory's suggestions (categories and vendors) for a text, in the form the caller asks. */
interface SearchUseCase {
    fun <T : Any> search(searchText: String?, type: KClass<T>): Single<Result<T, ErrorResponse>>
}
