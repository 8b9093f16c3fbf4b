package net.wellavik.libs.lib_flipper.datasources.local

import flipper.datasource.ExperimentDao
import p9.y_2

/**
 * A concrete subclass must implement flipperDao to supply the ExperimentDao.
 */
abstract class FlipperDatabase : y_2() {
    abstract fun flipperDao(): ExperimentDao
}
