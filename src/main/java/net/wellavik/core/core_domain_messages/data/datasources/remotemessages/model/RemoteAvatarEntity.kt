package net.wellavik.core.core_domain_messages.data.datasources.remotemessages.model

import `in`.c_2

/**
 * Every field defaults to null; imageUrl is annotated with both imageUrl and photoUrl.
 */
class RemoteAvatarEntity(@c_2(value = "imageUrl", alternate = ["photoUrl"]) val imageUrl: String? = null,
                         val colorHex: String? = null,
                         val initial: String? = null,)
