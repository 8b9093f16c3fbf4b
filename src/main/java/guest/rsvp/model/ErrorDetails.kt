/*
 * Mutable holder for an error's optional numeric code, message and detail.
 */
package guest.rsvp.model

class ErrorDetails {
    var code: Int? = null
    var message: String? = null
    var detail: String? = null
}
