package checklist.usecase

import checklist.ChecklistItemEntity
import checklist.toEntity
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import service.CheckListService

/** Completes one task of the home screen's checklist card and gives it back as the API has it. */
interface CheckListUpdateUseCase {
    fun execute(id: Int): Single<ChecklistItemEntity>
}

class CheckListUpdateUseCaseImpl(private val service: CheckListService) : CheckListUpdateUseCase {
    override fun execute(id: Int): Single<ChecklistItemEntity> =
        service.completeTask(id).subscribeOn(Schedulers.io()).map { it.toEntity() }
}
