package guestlist.usecase

import app.guestlist.entity.GuestListEntity
import io.reactivex.rxjava3.core.Single

/**
 * The home's guest list card (guestlist.card.GuestListCardViewModelImpl). In no file; written from
 * its caller (app/di2/AppModules.kt binds it as `pe0.GuestListRepositoryImpl` on `ud0.GuestListApi`).
 */
interface GuestListUseCase {
    fun execute(): Single<GuestListEntity>
}
