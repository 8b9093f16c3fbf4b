package net.wellavik.libs.lib_flipper.datasources.local

import flipper.datasource.ExperimentDao
import androidx.room.RoomDatabase

/**
 * A concrete subclass must implement flipperDao to supply the ExperimentDao.
 */
abstract class FlipperDatabase : RoomDatabase() {
    abstract fun flipperDao(): ExperimentDao
}
