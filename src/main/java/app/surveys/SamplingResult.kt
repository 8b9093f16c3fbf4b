package app.surveys

/** The one draw that puts a survey in or out of its sample of respondents. */
enum class SamplingResult {
    SUCCESS,
    FAILURE;

    companion object {
        /** A draw in [0, 100) under the percentage is in; no percentage means everyone is. */
        fun create(randomValue: Double, percentage: Double?): SamplingResult =
            if (percentage == null || randomValue < percentage) SUCCESS else FAILURE
    }
}
