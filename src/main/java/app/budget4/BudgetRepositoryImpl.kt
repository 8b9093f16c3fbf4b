package app.budget4

import app.budget3.BudgetEntity2
import budgetmodel.toBudgetEntity
import q10.a_2
import service.BudgetService
import t00.t_2

class BudgetRepositoryImpl(

    private val service: BudgetService

) : BudgetRepository {

    /**
     * Each budget value from the service is mapped to BudgetEntity2 by toBudgetEntity.
     */
    override fun source(): t_2<BudgetEntity2> =

        service.budget.r(a_2.b()).j(::toBudgetEntity)
}
