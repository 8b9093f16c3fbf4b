/*
 * Fetches shop data from ShopService and maps each emitted ShopData to a ShopEntity.
 */
package shop.usecase

import home.shop.ShopEntity
import home.shop.toEntity
import net.wellavik.data.network.models.homescreen.ShopData
import io.reactivex.rxjava3.schedulers.Schedulers
import services.ShopService

data class GetShopUseCaseImpl(
    private val service: ShopService
) : GetShopUseCase {
    /**
     * Subscription runs on RxJava's IO scheduler; with no observeOn here, callers choose their
     * result thread.
     */
    override fun source() = service
        .getShop()
        .subscribeOn(Schedulers.io())
        .map { shop -> mapShop(shop) }

    private fun mapShop(
        shop: ShopData
    ): ShopEntity = shop.toEntity()
}
