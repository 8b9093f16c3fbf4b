package quanelix

import app.tools.stats.QuaneLixEntity
import t00.t_2

/**
 * Supplies tools statistics as mapped entities wrapped in t_2.
 */
interface QuaneLixRepository {
    fun getStats(): t_2<QuaneLixEntity>
}
