package sheet

/**
 * Returns true if the full Financial Connections SDK is available.
 */
internal fun interface FullSdkAvailability {
    /**
     * Declared as a fun interface, so a lambda such as { true } can implement it.
     */
    operator fun invoke(): Boolean
}
