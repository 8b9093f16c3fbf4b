package app.integrity

/**
 * Requests integrity tokens.
 */
interface IntegrityTokenRequester {

    /**
     * Prepares the integrity token provider.
     *
     * @return a successful [Result] when the provider is ready, a failed one on error
     */
    suspend fun warmUp(): Result<Unit>

    /**
     * Requests an integrity token.
     *
     * @param requestIdentifier Optional identifier to include in the request
     * @return a successful [Result] with the token string, a failed one on error
     */
    suspend fun requestToken(requestIdentifier: String? = null): Result<String>
}
