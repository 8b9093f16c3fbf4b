/*
 * Immutable input for saving an invitation template. The constructor gives every argument a
 * default, so callers pass only what they know: title, message and both names fall back to empty
 * strings, while cover, event, wedding date, location and vendor fall back to null.
 */
package net.wellavik.core.domain.guest.usecases.saveinvitationtemplate

import androidx.annotation.Keep

@Keep
class SaveInvitationTemplateInput {
  val title: String
  val message: String
  val coverUrl: String?
  val userName: String
  val partnerName: String
  val eventId: Int?
  val weddingDate: Long?
  val weddingLocation: String?
  val vendorId: String?

  constructor(
    title: String = "",
    message: String = "",
    coverUrl: String? = null,
    userName: String = "",
    partnerName: String = "",
    eventId: Int? = null,
    weddingDate: Long? = null,
    weddingLocation: String? = null,
    vendorId: String? = null
  ) {
    this.title = title
    this.message = message
    this.coverUrl = coverUrl
    this.userName = userName
    this.partnerName = partnerName
    this.eventId = eventId
    this.weddingDate = weddingDate
    this.weddingLocation = weddingLocation
    this.vendorId = vendorId
  }
}
