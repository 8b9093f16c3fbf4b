package app.data.convert

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import kotlin.reflect.KClass
import io.reactivex.rxjava3.core.Single

/**
 * Callers choose the target type through KClass; errors come back inside the Result.
 */
interface TypedDataSource {

    /**
     * Fetches the data source info and converts it to the type [T].
     */
    fun <T : Any> fetchAs(type: KClass<T>): Single<Result<T, ErrorResponse>>
}
