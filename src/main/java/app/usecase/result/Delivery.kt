/*
 * Hands an ImageResult to an Observer; a Creator builds each Delivery, with ResultDelivery.Factory
 * as the shared default.
 */
package app.usecase.result

import imagerequest.ImageResult

internal interface Delivery {
    fun deliver()

    fun interface Creator {
        fun create(target: Observer, result: ImageResult): Delivery

        companion object Holder {
            @JvmField
            val factory: Creator = ResultDelivery.Factory()
        }
    }
}
