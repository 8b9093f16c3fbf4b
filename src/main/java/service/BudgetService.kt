package service

import io.reactivex.rxjava3.core.Single
import net.wellavik.data.network.models.homescreen.BudgetData
import retrofit2.http.GET

/** The API of the home screen's budget card. */
interface BudgetService {
    @get:GET("budget/card")
    val budget: Single<BudgetData>
}
