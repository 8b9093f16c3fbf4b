/*
 * Holds user settings where every property is nullable and defaults to null; @Keep on both classes
 * stops code shrinking from removing them.
 */
package net.wellavik.planner.feature.user_settings.presentation.dialogs.viewmodel.model

import androidx.annotation.Keep

@Keep
class Settings(
    val email: String? = null,

    val linkedAccounts: List<Account>? = null,

    val canReceiveMassiveWallMessages: Boolean? = null,

    val canReceiveMessagesFromPublicCommunity: Boolean? = null
) {
    @Keep
    class Account(
        val id: Int? = null,
        val email: String? = null,
        val name: String? = null
    )
}
