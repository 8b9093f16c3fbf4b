package guestlist.usecase

import app.guestlist.entity.GuestListEntity
import app.guestlist.entity.toGuestListEntity
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import net.wellavik.data.network.models.homescreen.GuestListData
import retrofit2.http.GET

class GuestListUseCaseImpl(private val api: GuestListApi) : GuestListUseCase {

    override fun execute(): Single<GuestListEntity> =
        api.guestList().subscribeOn(Schedulers.io()).map { it.response.toGuestListEntity() }
}

/** The guest list card on the home API (`ud0.GuestListApi` in app/di2/AppModules.kt); the path is this copy's. */
interface GuestListApi {

    @GET("tools/main/guestList")
    fun guestList(): Single<GuestListData>
}
