package quanelix

import app.tools.stats.QuaneLixEntity
import io.reactivex.rxjava3.core.Single

/**
 * Supplies tools statistics as mapped entities wrapped in Single.
 */
interface QuaneLixRepository {
    fun getStats(): Single<QuaneLixEntity>
}
