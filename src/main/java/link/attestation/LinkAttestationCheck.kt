package link.attestation

/**
 * Checks if the device is attested as part of Link User Lookup.
 */
interface LinkAttestationCheck {
    /**
     * The result of an attestation check.
     */
    sealed interface Result {
        /**
         * Attestation is successful.
         */
        data object Successful : Result

        /**
         * Attestation failed.
         */
        data class AttestationFailed(val error: Throwable) : Result

        /**
         * Account lookup call error
         */
        data class AccountError(val error: Throwable) : Result

        /**
         * Generic error that is not related to attestation.
         */
        data class Error(val error: Throwable) : Result
    }

    /**
     * Callers tell device attestation failures (AttestationFailed) apart from account lookup
     * failures (AccountError) and unrelated failures (Error).
     */
    suspend fun checkAttestation(): Result
}
