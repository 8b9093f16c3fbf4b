/*
 * Fetches deals from the remote data source and converts the raw Deal2 response into a
 * DealsResponseEntity with no null fields, passing failures through unchanged. Opt-in requests go
 * straight to the remote source.
 */
package deals.data

import deals.DealsRepository as DealsRemoteDataSource
import app.deals.remote.Deal2
import app.deals3.DealsRepository
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Link
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import io.reactivex.rxjava3.core.Single
import net.wellavik.core.core_domain_deal.domain.entities.DealsResponseEntity

class DealsRepositoryImpl(
    private val remoteDS: DealsRemoteDataSource
) : DealsRepository {
    override fun getDeals(): Single<Result<DealsResponseEntity, CustomError>> {
        // The Failure branch returns the same object, which fits the declared type because the
        // error type is CustomError on both sides.
        return remoteDS.getDeals().map { result: Result<Deal2, CustomError> ->
            when (result) {
                is Failure -> result
                is Success -> Success(toDomainEntity(result.value))
            }
        }
    }

    /**
     * Forwards the ids as given, so an empty list is not filtered out here.
     */
    override fun processDeals(dealIds: List<Int>): Single<Result<Any, CustomError>> =
        remoteDS.optInDeals(dealIds)

    private fun toDomainEntity(deal: Deal2): DealsResponseEntity {
        // A null title or description becomes an empty string, and a null deals list becomes an
        // empty list; for example, deals = null gives deals = emptyList().
        return DealsResponseEntity(
            title = deal.title.orEmpty(),
            description = deal.description.orEmpty(),
            deals = deal.deals?.map { it.toDomainEntity() }.orEmpty(),
            // A missing link becomes an empty link.
            link = deal.link?.let { Link(title = it.title.orEmpty(), url = it.url.orEmpty()) } ?: Link()
        )
    }

    /**
     * A missing id becomes -1 and missing text fields become empty strings.
     */
    private fun Deal2.Item.toDomainEntity() = DealsResponseEntity.Item(
        dealId = this.id ?: -1,
        name = name.orEmpty(),
        imageUrl = this.imageUrl.orEmpty(),
        title = this.title.orEmpty(),
        description = this.description.orEmpty(),
    )
}
