/*
 * Adds an item through the budget repository and maps its reply into a Result of the requested
 * type, turning stream errors, repository failures and conversion exceptions into Failure values.
 */
package app.budget2

import repository.BudgetRepository
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.interfaces.Converter
import kotlin.reflect.KClass
import io.reactivex.rxjava3.core.Single

class ItemRepositoryImpl(private val repository: BudgetRepository) : ItemRepository,
	Converter {
	/**
	 * Wraps any repository error as NotAdded, keeping the original error as its cause.
	 */
	private fun CustomError.toUseCaseError(): ErrorResponse = AddItemError.NotAdded(this)

	override fun <T : Any> addItem(title: String, categoryId: Int, estimatedCost: Float, type: KClass<T>): Single<Result<T, ErrorResponse>> =
		repository.createBudget(title, categoryId, estimatedCost).onErrorResumeNext {
			Single.just(Failure(Unexpected(cause = it)))
		}.map {
			when (it) {
				is Failure -> Failure(it.error.toUseCaseError())
				is Success -> try {
					Success(it.value.convert(type))
				} catch (e: Exception) {
					Failure(AddItemError.NotAdded(e))
				}
			}
		}
}
