/* Stand-in: part of the OneTrust consent SDK's core (see OTPublishersHeadlessSDK). */
package com.lansano.otpublishers.headless.Internal.Event

import com.lansano.otpublishers.headless.Public.OTUIDisplayReason.OTUIDisplayReason

/**
 * One thing that happened on a consent screen, by number (the screens' own numbering: 2 banner
 * closed, 3/4 banner allow/reject all, 5/6 preference center shown/closed, 7/11 a purpose's
 * consent/legitimate interest changed, 8/9/10 preference center allow all/reject all/confirm,
 * 12/13 vendor list shown/closed, 14 vendor list confirm, 17 every screen dismissed).
 */
class UIEvent(val type: Int) {
    var reason: OTUIDisplayReason? = null
    var interactionType: String? = null
    var groupId: String? = null
    var status: Int = -1
}

fun interface UIEventListener {
    fun onEvent(event: UIEvent)
}
