/*
 * Decides whether a setup request or intent configuration counts as reusable, with
 * isSetupUsageEnabled as the base test. Only OffSession and OnSession count as enabled. isReusable
 * picks a rule by initializationMode subtype, and isIntentReusable checks the configuration's own
 * usage before a per-mode lookup.
 */
package app.payment.util

import bv.p_2
import com.stripe.android.model.q_2
import com.stripe.android.model.r_2
import com.stripe.android.model.s_2
import iu.e1_2
import payment.setup.h_2

fun hasSetupFutureUsage(
    intentConfiguration: e1_2.e_2.a_2,
    createParams: r_2,
): Boolean {
    // A null at any step of the chain, including a missing map key, ends as false.
    return isSetupUsageEnabled(
        intentConfiguration.d()
            ?.a()
            ?.let { usages ->
                q_2.p_2.h.a(createParams.l())?.let { usages[it] }
            }
    )
}

/**
 * c_2 is always reusable, b_2 only with RequestReuse, and a_3 with RequestReuse or a reusable
 * intent.
 */
fun h_2.f_2.isReusable(initializationMode: p_2.a_2): Boolean {
    val reuseMode = this.c() == h_2.b_2.RequestReuse
    return when (initializationMode) {
        is p_2.a_2.c_2 -> true
        is p_2.a_2.b_2 -> reuseMode
        is p_2.a_2.a_3 -> {
            reuseMode || isIntentReusable(initializationMode.b())
        }
    }
}

fun h_2.f_2.isIntentReusable(intentConfiguration: e1_2): Boolean {
    // The || short-circuits, so the mode lookup runs only when the direct usage is off; e_2.b_2
    // never adds reuse.
    return isSetupUsageEnabled(intentConfiguration.b().a()) ||
            when (val intentConfigurationMode = intentConfiguration.b()) {
                is e1_2.e_2.a_2 -> {
                    hasSetupFutureUsage(intentConfigurationMode, d())
                }

                is e1_2.e_2.b_2 -> {
                    false
                }
            }
}

/**
 * Null for any other h_2 subtype, or when f() is not the expected s_2 subtype.
 */
fun getOptionalSetupUsage(setupRequest: h_2): Boolean? =
    when (setupRequest) {
        is h_2.f_2.a_2 -> (setupRequest.f() as? s_2.b_2)?.c()
        is h_2.f_2.d_2 -> (setupRequest.f() as? s_2.e_2)?.b()
        else -> null
    }

fun isSetupUsageEnabled(usage: e1_2.g_2?): Boolean {
    return when (usage) {
        e1_2.g_2.OffSession,
        e1_2.g_2.OnSession -> true

        e1_2.g_2.None,
        null -> false
    }
}
