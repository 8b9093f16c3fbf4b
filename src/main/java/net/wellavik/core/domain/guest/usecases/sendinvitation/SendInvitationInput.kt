/*
 * Mutable input for sending invitations to guests picked by integer id. Every constructor argument
 * has a default, so a bare call gives an empty guest list, empty text fields, null event, vendor,
 * date and cover, and both include flags set to false. All properties are var, so callers can
 * change any of them after construction.
 */
package net.wellavik.core.domain.guest.usecases.sendinvitation

import androidx.annotation.Keep

@Keep
class SendInvitationInput {
  /**
   * Defaults to an empty list, and nothing here rejects an empty one.
   */
  var guestIdList: List<Int>
  var userName: String
  var partnerName: String
  var eventId: Int?
  var title: String
  var message: String
  var location: String
  var vendorId: String?
  var date: Long?
  var coverUrl: String?
  var includeWeddingWebsite: Boolean
  var includeRsvp: Boolean

  constructor(
    guestIdList: List<Int> = listOf(),
    userName: String = "",
    partnerName: String = "",
    eventId: Int? = null,
    title: String = "",
    message: String = "",
    location: String = "",
    vendorId: String? = null,
    date: Long? = null,
    coverUrl: String? = null,
    includeWeddingWebsite: Boolean = false,
    includeRsvp: Boolean = false
  ) {
    this.guestIdList = guestIdList
    this.userName = userName
    this.partnerName = partnerName
    this.eventId = eventId
    this.title = title
    this.message = message
    this.location = location
    this.vendorId = vendorId
    this.date = date
    this.coverUrl = coverUrl
    this.includeWeddingWebsite = includeWeddingWebsite
    this.includeRsvp = includeRsvp
  }
}
