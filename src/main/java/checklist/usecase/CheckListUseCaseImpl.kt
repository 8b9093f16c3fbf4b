package checklist.usecase

import checklist.taskDataToEntity
import q10.a_2
import service.CheckListService

data class GetCheckListUseCaseImpl(
    val service: CheckListService,
) : CheckListUseCase {

    /**
     * Every value the service emits is converted to a ChecklistEntity before callers see it.
     */
    override fun source() = service.checkList().r(a_2.b())
        .map { it.taskDataToEntity() }
}
