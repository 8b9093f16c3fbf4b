/*
 * Loads home screen data: the service call is subscribed on the IO scheduler and its response is
 * mapped to MainEntity.
 */
package homescreen.repository2

import homescreen.mapper.MainDataMapper
import homescreenapi.MainService
import net.wellavik.domain.homescreen.main.model.MainEntity
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.core.Single

class MainRepository(
    private val mainService: MainService,
    private val mapper: MainDataMapper
) {

    /**
     * No observeOn is applied, so callers choose where results are observed.
     */
    fun fetchMain(query: Map<String, Any?>): Single<MainEntity> {
        return mainService.getMain(query)
            .subscribeOn(Schedulers.io())
            .map(mapper::toMainEntity)
    }

}
