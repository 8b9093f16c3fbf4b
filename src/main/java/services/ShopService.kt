package services

import io.reactivex.rxjava3.core.Single
import net.wellavik.data.network.models.homescreen.ShopData
import retrofit2.http.GET

/**
 * The home's shop card on the home API. Written from its caller (shop.usecase.GetShopUseCaseImpl);
 * the path is this copy's.
 */
interface ShopService {

    @GET("tools/main/shop")
    fun getShop(): Single<ShopData>
}
