package base.result

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single
import kotlin.reflect.KClass

/** The budget items a task can be linked to, converted to the screen's [type]. */
interface ResultFetcher {
    operator fun <T : Any> invoke(type: KClass<T>): Single<Result<T, ErrorResponse>>
}
