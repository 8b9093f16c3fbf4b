package homescreen.repository2

import homescreen.mapper.MainDataMapper
import homescreenapi.MainService
import net.wellavik.domain.homescreen.main.model.MainEntity
import q10.a_2
import t00.t_2

/**
 * The query map is handed to MainService.getMain unchanged; results pass through
 * MainDataMapper.toMainEntity.
 */
class MainRepository(
    private val mainService: MainService,
    private val mapper: MainDataMapper
) {

    fun fetchMain(query: Map<String, Any?>): t_2<MainEntity> {
        return mainService.getMain(query)
            .r(a_2.b())
            .j(mapper::toMainEntity)
    }

}
