package app.apiinfo

/**
 * API version together with a set of beta codes.
 *
 * @param version API version, in a format like '2020-03-02'
 * @param betaCodes beta API header codes, appended after the version in the header value
 */
data class ApiVersion(
    val version: String,
    val betaCodes: Set<String> = emptySet()
) {

    /**
     * Constructor that takes a set of betas, but no version
     */
    constructor(betas: Set<String>) : this(DEFAULT.version, betas)

    internal fun toHeaderValue(): String {
        // The version comes first, then beta codes in set order, e.g. "v" with betas b1, b2 gives
        // "v;b1;b2".
        return (listOf(version) + betaCodes).joinToString(";")
    }

    companion object {
        internal val DEFAULT = ApiVersion("2020-03-02", emptySet())
    }
}
