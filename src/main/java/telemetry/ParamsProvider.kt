/*
 * Contract for telemetry parameter sources; a lambda can implement it.
 */
package telemetry

internal fun interface ParamsProvider {
    fun getParams(): Map<String, Any>
}
