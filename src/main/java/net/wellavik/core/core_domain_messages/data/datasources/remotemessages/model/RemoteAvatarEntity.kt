/*
 * Holds avatar data. imageUrl is also read from a photoUrl key, and every field defaults to null.
 */
package net.wellavik.core.core_domain_messages.data.datasources.remotemessages.model

import com.google.gson.annotations.SerializedName

class RemoteAvatarEntity(@SerializedName(value = "imageUrl", alternate = ["photoUrl"]) val imageUrl: String? = null,
                         val colorHex: String? = null,
                         val initial: String? = null,)
