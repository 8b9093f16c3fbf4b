package net.wellavik.libs.lib_flipper.datasources.local

import flipper.datasource.ExperimentDao
import androidx.room.Database
import androidx.room.RoomDatabase
import app.experiments.LocalExperiment

/**
 * Room generates the concrete subclass (FlipperDatabase_Impl) that supplies the ExperimentDao.
 */
@Database(entities = [LocalExperiment::class], version = 1, exportSchema = false)
abstract class FlipperDatabase : RoomDatabase() {
    abstract fun flipperDao(): ExperimentDao
}
