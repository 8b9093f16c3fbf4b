package app.budget2

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import kotlin.reflect.KClass
import t00.t_2

interface ItemRepository{
	 /**
	  * type is the class the Success value is converted to.
	  */
	 fun <T : Any> addItem(title: String, categoryId: Int, estimatedCost: Float, type: KClass<T>): t_2<Result<T, ErrorResponse>>
}
