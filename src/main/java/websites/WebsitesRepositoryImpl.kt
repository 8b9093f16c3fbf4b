package websites

import q10.a_2
import service.WebsitesService
import t00.t_2
import website.WebsiteEntity
import website.toWebsiteEntity

class WebsitesRepositoryImpl constructor(
    val websitesService: WebsitesService
) : WebsitesRepository {

    /**
     * Reads the websites from WebsitesService and maps each result through toWebsiteEntity.
     */
    override fun source(): t_2<WebsiteEntity> {
        return websitesService.getWebsites()
            .r(a_2.b())
            .j { it.toWebsiteEntity() }
    }
}
