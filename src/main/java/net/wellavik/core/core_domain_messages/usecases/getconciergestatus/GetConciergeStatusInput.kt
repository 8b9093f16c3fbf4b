/*
 * Carries the nullable type, item id and url as one input; @Keep keeps the class through code
 * shrinking.
 */
package net.wellavik.core.core_domain_messages.usecases.getconciergestatus

import androidx.annotation.Keep

@Keep
class GetConciergeStatusInput(val type: String?, val itemId: String?, val url: String?) {
}
