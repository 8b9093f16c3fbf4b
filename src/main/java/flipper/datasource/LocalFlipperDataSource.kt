/*
 * Contract for saving experiments and reading back only unexpired ones.
 */
package flipper.datasource

import app.experiments.LocalExperiment

interface LocalFlipperDataSource {

    suspend fun saveExperiment(experiment: LocalExperiment)

    suspend fun getNonExpiredExperiment(experimentId: String): LocalExperiment?

}
