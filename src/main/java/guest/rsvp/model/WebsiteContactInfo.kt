/*
 * Mutable contact record with nullable name, city, zip, country, phone and email fields, plus an
 * active flag that starts false.
 */
package guest.rsvp.model

class WebsiteContactInfo {
    var city: String? = null
    var name: String? = null
    var zip: String? = null
    var country: String? = null
    var phone: String? = null
    var email: String? = null
    var active: Boolean = false
}
