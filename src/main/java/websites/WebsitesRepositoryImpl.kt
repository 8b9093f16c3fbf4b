/*
 * Loads the website entity by calling the service on RxJava's IO scheduler and mapping the
 * response with toEntity.
 */
package websites

import io.reactivex.rxjava3.schedulers.Schedulers
import service.WebsitesService
import io.reactivex.rxjava3.core.Single
import website.WebsiteEntity
import website.toEntity

class WebsitesRepositoryImpl constructor(
    val websitesService: WebsitesService
) : WebsitesRepository {

    override fun source(): Single<WebsiteEntity> {
        return websitesService.getWebsites()
            .subscribeOn(Schedulers.io())
            .map { it.toEntity() }
    }
}
