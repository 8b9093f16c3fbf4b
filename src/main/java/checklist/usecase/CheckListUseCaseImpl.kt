/*
 * Subscribes to the service's checklist on the io scheduler and converts each result with
 * toEntity.
 */
package checklist.usecase

import checklist.toEntity
import io.reactivex.rxjava3.schedulers.Schedulers
import service.CheckListService

data class GetCheckListUseCaseImpl(
    val service: CheckListService,
) : CheckListUseCase {

    override fun source() = service.checkList().subscribeOn(Schedulers.io())
        .map { it.toEntity() }
}
