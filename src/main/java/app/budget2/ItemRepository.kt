/*
 * Contract for adding a budget item and receiving it, converted to the requested type, as one
 * asynchronous Result.
 */
package app.budget2

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import kotlin.reflect.KClass
import io.reactivex.rxjava3.core.Single

interface ItemRepository{
	 fun <T : Any> addItem(title: String, categoryId: Int, estimatedCost: Float, type: KClass<T>): Single<Result<T, ErrorResponse>>
}
