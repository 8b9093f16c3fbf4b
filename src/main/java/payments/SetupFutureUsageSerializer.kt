/*
 * Turns per-payment-method setup_future_usage settings into a string. Each key is replaced by its
 * a value and each setting by a one-entry map, and the whole map then goes through g_2.d.
 */
package payments

import iu.e1_2
import vq.g_2

// Serializes the per-payment-method setup_future_usage values into a JSON string.
fun e1_2.e_2.a_2.b_2.toJson(): String = a()
    .mapKeys { it.key.a }
    .mapValues { setupFutureUsageParamsToJson(it.value) }
    .let { g_2.d(it) }
    .toString()

private fun setupFutureUsageParamsToJson(
    params: e1_2.g_2
): Map<String, String> {
    // For example, OffSession yields a map with setup_future_usage set to off_session. The when
    // has no else branch, so every e1_2.g_2 case must be handled here for the code to compile.
    return mapOf(
        "setup_future_usage" to when (params) {
            e1_2.g_2.OffSession -> {
                "off_session"
            }
            e1_2.g_2.OnSession -> {
                "on_session"
            }
            e1_2.g_2.None -> {
                "none"
            }
        }
    )
}
