/*
 * Fetches inbox cards from InboxCardService, subscribing on the io scheduler, and maps each
 * emitted InboxData to an InboxEntity with toInboxEntity; nothing is cached here, so every
 * source() call builds a fresh chain.
 */
package inbox

import app.inbox.entity.InboxEntity
import app.inbox.entity.toInboxEntity
import net.wellavik.data.network.models.homescreen.InboxData
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import service.InboxCardService

class InboxRepositoryImpl(
    private val inboxCardService: InboxCardService
) : InboxRepository {

    override fun source(): Single<InboxEntity> {
        return inboxCardService
            .inboxCards()
            .subscribeOn(Schedulers.io())
            .map(::mapToEntity)
    }

    private fun mapToEntity(data: InboxData): InboxEntity {
        return data.toInboxEntity()
    }
}
