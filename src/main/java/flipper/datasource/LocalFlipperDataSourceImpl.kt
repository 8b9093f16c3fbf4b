/*
 * Caches experiments in Room through ExperimentDao and treats each one as valid for
 * cacheTimeInMillis after its insertedAt time. A read goes through getNonExpiredExperiment, then
 * getExperiment, then isExpired. An expired row is deleted by the read that finds it, so later
 * reads of that id get null until it is saved again.
 */
package flipper.datasource

import app.experiments.LocalExperiment
import java.util.concurrent.TimeUnit
import timber.log.Timber

internal class LocalFlipperDataSourceImpl(
    private val dbDao: ExperimentDao,
    private val cacheTimeInMillis: Long = TimeUnit.DAYS.toMillis(1) // Default 1 Day
) : LocalFlipperDataSource {

    override suspend fun saveExperiment(experiment: LocalExperiment) {
        Timber.tag("Flipper").d("Experiment ${experiment.experimentId} saved in Room")
        dbDao.insertExperiment(experiment)
    }

    override suspend fun getNonExpiredExperiment(experimentId: String): LocalExperiment? {
        // A missing row returns null at once, without an expiry check or a delete.
        val localExperiment = getExperiment(experimentId) ?: return null
        return if (isExpired(localExperiment)) {
            Timber.tag("Flipper").d("Experiment is expired. Remove from local")
            deleteExperiment(localExperiment.experimentId)
            null
        } else {
            localExperiment
        }
    }

    suspend fun deleteExperiment(experimentId: String) {
        dbDao.deleteExperiment(experimentId)
    }

    suspend fun getExperiment(experimentId: String): LocalExperiment? {
        val localExperiment = dbDao.findExperiment(experimentId)
        if (localExperiment != null) {
            Timber.tag("Flipper").d("Experiment ${localExperiment.experimentId} obtained from Room: $localExperiment")
        } else {
            Timber.tag("Flipper").d("Experiment $experimentId doesn't exist in Room")
        }
        return localExperiment
    }

    fun isExpired(experiment: LocalExperiment): Boolean {
        Timber.tag("Flipper").d("Checking if it's expired")
        // With the one-day default, a row inserted 86,400,000 ms ago is already expired because
        // the test is >=. A clock behind insertedAt gives a negative age, so that row stays valid.
        return System.currentTimeMillis() - experiment.insertedAt >= cacheTimeInMillis
    }
}
