package app.payments.stripe

import models.ResultModel

/**
 * Callback used to notify whether an operation is successful.
 */
interface ResultCallback<ResultType : ResultModel> {
    fun onResult(result: ResultType)
    /**
     * Failures arrive here as an Exception, not as a ResultType.
     */
    fun onError(e: Exception)
}
