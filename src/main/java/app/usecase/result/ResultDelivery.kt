/*
 * Delivers one ImageResult to its Observer: a success calls onSuccess with its value, and an error
 * result calls onError with its drawable.
 */
package app.usecase.result

import imagerequest.ErrorResult
import imagerequest.ImageResult
import imagerequest.SuccessResult

internal class ResultDelivery(
    private val target: Observer,
    private val result: ImageResult
) : Delivery {

    override fun deliver() {
        when (result) {
            is SuccessResult -> target.onSuccess(result.value)
            is ErrorResult -> target.onError(result.drawable)
        }
    }

    internal class Factory : Delivery.Creator {
        override fun create(target: Observer, result: ImageResult): Delivery {
            return ResultDelivery(target, result)
        }

        /**
         * Every Factory instance equals every other, and hashCode comes from the class, so equal
         * factories share the same hash.
         */
        override fun equals(other: Any?): Boolean = other is Factory
        override fun hashCode(): Int = Factory::class.java.hashCode()
    }
}
