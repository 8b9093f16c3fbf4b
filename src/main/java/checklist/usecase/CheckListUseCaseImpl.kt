package checklist.usecase

import checklist.taskDataToEntity
import io.reactivex.rxjava3.schedulers.Schedulers
import service.CheckListService

data class GetCheckListUseCaseImpl(
    val service: CheckListService,
) : CheckListUseCase {

    /**
     * Every value the service emits is converted to a ChecklistEntity before callers see it.
     */
    override fun source() = service.checkList().r(Schedulers.io())
        .map { it.taskDataToEntity() }
}
