/*
 * Room access to the experiments table, where reads and deletes match on experimentId.
 */
package flipper.datasource

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.experiments.LocalExperiment

@Dao
interface ExperimentDao {

    /**
     * If the new row conflicts with an existing key, the old row is replaced instead of the insert
     * failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertExperiment(experiment: LocalExperiment)

    @Query("DELETE FROM experiments WHERE experimentId = :experimentId")
    suspend fun deleteExperiment(experimentId: String)

    /**
     * Null when no row has this id.
     */
    @Query("SELECT * from experiments where experimentId = :experimentId")
    suspend fun findExperiment(experimentId: String): LocalExperiment?
}
