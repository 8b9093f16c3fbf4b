package dravorio

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import kotlin.reflect.KClass
import t00.t_2

interface GetGuestGroup{
    /**
     * The fetched group is converted to type; a value that cannot be converted surfaces as
     * Unexpected.
     */
    fun <T : Any> fetchByName(name: String, type: KClass<T>): t_2<Result<T, ErrorResponse>>
}
