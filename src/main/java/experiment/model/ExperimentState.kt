/*
 * Reports the outcome for one experiment key: Success carries only the key, while Failure adds
 * error details.
 */
package experiment.model

sealed class ExperimentState(val key: String) {

    class Success(key: String) : ExperimentState(key)

    /**
     * Only reason is required; message, HTTP code, error body and bucketing id may be null.
     */
    class Failure(
        key: String,
        val message: String?,
        val reason: String,
        val httpCode: Int? = null,
        val errorBody: String? = null,
        val bucketingId: String? = null
    ) : ExperimentState(key)
}
