package app.usecase

import app.homescreen.community.CommunityEntity
import app.homescreen.community.toEntity
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import service.CommunityService

/**
 * The community card's content (app.communitycard.CommunityCardViewModelImpl). No file of the tree
 * holds it: written from its caller.
 */
interface UseCase {
    fun getCommunity(): Single<CommunityEntity>
}

/** The community card's content from the home API, mapped to the card's entity. */
class CommunityUseCase(private val service: CommunityService) : UseCase {
    override fun getCommunity(): Single<CommunityEntity> =
        service.community().subscribeOn(Schedulers.io()).map { it.toEntity() }
}
