/*
 * Translates form field type keys into autofill hint strings and Android input-type flags; both
 * lookups use the same keys, but their key sets differ.
 */
package app.autofill

import android.text.InputType

/**
 *  Class in charge of mapping auto-fill fields.
 */
object AutofillFieldMapper {

    /**
     * Returns the auto-fill hint that matches with every type.
     */
    fun toAutofillHint(type: String): String? {
        // Only the ten listed keys produce a hint; any other key, "website" included, returns
        // null, and matching is exact and case-sensitive.
        return when (type) {
            "first_name" -> "personGivenName"
            "last_name" -> "personFamilyName"
            "email" -> "emailAddress"
            "country" -> "addressCountry"
            "state" -> "addressRegion"
            "city" -> "addressLocality"
            "zip" -> "postalCode"
            "address_one" -> "streetAddress"
            "address_two" -> "extendedAddress"
            "phone" -> "phoneNumber"
            else -> null
        }
    }

    /**
     * Unknown keys fall back to plain text, e.g. "first_name" yields TYPE_CLASS_TEXT with the
     * CAP_WORDS flag OR-ed in.
     */
    fun getInputType(type: String): Int =
        when (type) {
            "first_name" -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_WORDS
            "last_name" -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_WORDS
            "email" -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            "phone" -> InputType.TYPE_CLASS_PHONE
            "website" -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_URI
            else -> InputType.TYPE_CLASS_TEXT
        }
}
