package app.budget4

import app.budget3.BudgetEntity
import app.budget3.toBudgetEntity
import io.reactivex.rxjava3.schedulers.Schedulers
import service.BudgetService
import io.reactivex.rxjava3.core.Single

class BudgetRepositoryImpl(

    private val service: BudgetService

) : BudgetRepository {

    /**
     * Each budget value from the service is mapped to BudgetEntity by toBudgetEntity.
     */
    override fun source(): Single<BudgetEntity> =

        service.budget.subscribeOn(Schedulers.io()).map { it.toBudgetEntity() }
}
