package net.wellavik.launcher.utils

import android.content.ContentResolver
import android.content.Context
import android.provider.ContactsContract
import app.domain.DomainConfig
import encoding.StringEncoder
import java.util.Locale
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter

/**
 * Reads the device contacts into a JSON array with one object per contact that has a usable name.
 * It also builds URLs on endpointsConfig.webBaseUrl.
 */
class ContactsExporter(
    private val appContext: Context,
    private val endpointsConfig: DomainConfig
) {

    private class PhoneEntry(
        val phone: String?,
        val type: String?
    )

    private class ContactEntry(
        val id: String,
        val displayName: String?
    )

    /**
     * These go to the emitter's onError so a caller can tell an empty result from a failed read.
     */
    class EmptyContactsException : Throwable()
    class ContactsUnavailableException : Throwable()

    var errorCallback: String? = null
        private set
    var targetUrlJSON: String? = null
        private set

    fun fetchContactsAsync(): Single<JSONArray> =
        Single.create { emitter ->
            fetchContacts(this, emitter)
        }

    /**
     * Makes exactly one emitter call. A non-empty array is a success, an empty array is
     * EmptyContactsException, and null from loadContacts (anything thrown during the read) is
     * ContactsUnavailableException.
     */
    private fun fetchContacts(
        exporter: ContactsExporter,
        emitter: SingleEmitter<JSONArray>
    ) {
        val contacts = exporter.loadContacts()

        if (contacts != null) {
            if (contacts.length() > 0) emitter.onSuccess(contacts)
            else emitter.onError(EmptyContactsException())
        } else emitter.onError(ContactsUnavailableException())
    }

    /**
     * These values are only stored here; buildUrl takes its own targetUrlJSON argument instead of
     * reading this field.
     */
    fun setCallbacks(errorCallback: String?, targetUrlJSON: String?) {
        this.errorCallback = errorCallback
        this.targetUrlJSON = targetUrlJSON
    }

    /**
     * Four separate queries are joined in memory by contact id, and output order follows
     * queryContacts. Anything thrown in any query or row makes the whole result null, not partial.
     */
    private fun loadContacts(): JSONArray? {
        return try {
            val contentResolver = appContext.contentResolver

            val contacts = queryContacts(contentResolver)
            val emails = queryEmails(contentResolver)
            val addresses = queryPostalAddresses(contentResolver)
            val phones = queryPhones(contentResolver)

            val jsonArray = JSONArray()
            if (contacts.size > 0) {
                for (contact in contacts) {
                    val name = contact.displayName
                    // Each map holds at most one value per contact id, so a contact gets one
                    // email, one phone and one address.
                    val email = emails[contact.id]
                    val phone = phones[contact.id]

                    val contactJson = buildContactJson(
                        name,
                        email,
                        phone?.phone,
                        addresses[contact.id]
                    )
                    // Contacts without a usable name are left out.
                    if (contactJson != null) jsonArray.put(contactJson)
                }
            }
            return jsonArray
        } catch (e: Throwable) {
            null
        }
    }

    /**
     * Returns null for a null or empty name, for a name equal to the raw email, or if a put
     * throws. In org.json, putting null removes the key, so a missing email, phone or address is
     * absent rather than null.
     */
    private fun buildContactJson(
        name: String?,
        email: String?,
        phone: String?,
        address: String?
    ): JSONObject? = try {
        if (name.isNullOrEmpty() || name == email) null
        else {
            JSONObject().apply {
                put("name", StringEncoder.encode(name))
                // Locale.ROOT keeps lowercasing the same on every device locale, for example for
                // "I" under Turkish rules.
                put("email", email?.lowercase(Locale.ROOT))
                put("phone", phone)
                put("address", address)
            }
        }
    } catch (ignored: Exception) {
        null
    }

    /**
     * Reads only Data rows of the postal MIME type. A later row for the same contact overwrites an
     * earlier one, and a null address is stored as-is.
     */
    private fun queryPostalAddresses(contentResolver: ContentResolver?): HashMap<String, String?> {
        val addresses = HashMap<String, String?>()
        if (contentResolver != null) {
            val fields = arrayOf(
                ContactsContract.Data.CONTACT_ID,
                ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS
            )

            val args = arrayOf<String>(
                ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE
            )
            val cursor = contentResolver.query(
                ContactsContract.Data.CONTENT_URI,
                fields,
                "${ContactsContract.Data.MIMETYPE} = ?",
                args,
                null
            )
            if ((cursor != null) && cursor.moveToFirst()) {
                while (cursor.isAfterLast.not()) {
                    val id = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.CONTACT_ID))
                    val address = cursor.getString(
                        cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS)
                    )
                    if (id != null) addresses[id] = address
                    cursor.moveToNext()
                }
                cursor.close()
            }
        }
        return addresses
    }

    /**
     * Keeps one number per contact, chosen by shouldReplacePhone.
     */
    private fun queryPhones(contentResolver: ContentResolver?): HashMap<String, PhoneEntry?> {
        val phones = HashMap<String, PhoneEntry?>()
        if (contentResolver != null) {
            val projection = arrayOf(
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.TYPE
            )
            val phonesCursor = contentResolver.query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                projection,
                null,
                null,
                null
            )

            if ((phonesCursor != null) && phonesCursor.moveToFirst()) {
                while (phonesCursor.isAfterLast.not()) {
                    val id = phonesCursor.getString(
                        phonesCursor.getColumnIndex(
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                        )
                    )
                    val phone = phonesCursor.getString(
                        phonesCursor.getColumnIndex(
                            ContactsContract.CommonDataKinds.Phone.NUMBER
                        )
                    )
                    val type = phonesCursor.getString(
                        phonesCursor.getColumnIndex(
                            ContactsContract.CommonDataKinds.Phone.TYPE
                        )
                    )

                    if ((id != null) && shouldReplacePhone(phones[id], type)) {
                        phones[id] = PhoneEntry(phone, type)
                    }

                    phonesCursor.moveToNext()
                }
                phonesCursor.close()
            }
        }
        return phones
    }

    // Keeps the first number found, but a mobile number replaces it.
    private fun shouldReplacePhone(
        currentPhone: PhoneEntry?,
        newPhoneType: String?
    ): Boolean {
        if (currentPhone == null) return true
        // TYPE is read from the cursor as text, so it is compared with the string form of
        // TYPE_MOBILE. Each later mobile row replaces the earlier one, so the last mobile read
        // wins.
        val isPreferred =
            newPhoneType == ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE.toString()
        return isPreferred
    }

    /**
     * The first email per contact wins.
     */
    private fun queryEmails(contentResolver: ContentResolver?): HashMap<String, String?> {
        val emails = HashMap<String, String?>()
        if (contentResolver != null) {
            val projection = arrayOf(
                ContactsContract.CommonDataKinds.Email.DATA,
                ContactsContract.CommonDataKinds.Email.TYPE,
                ContactsContract.Data.CONTACT_ID
            )
            val emailCursor = contentResolver.query(
                ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                projection,
                null,
                null,
                null
            )
            if ((emailCursor != null) && emailCursor.moveToFirst()) {
                while (emailCursor.isAfterLast.not()) {
                    // A null id or email throws here. The throw reaches the catch in loadContacts
                    // and the whole export becomes null.
                    val id = emailCursor.getString(
                        emailCursor.getColumnIndex(
                            ContactsContract.Data.CONTACT_ID
                        )
                    )!!
                    val email = emailCursor
                        .getString(
                            emailCursor.getColumnIndex(
                                ContactsContract.CommonDataKinds.Email.DATA
                            )
                        )!!
                    if (!emails.containsKey(id)) emails[id] = email
                    emailCursor.moveToNext()
                }
                emailCursor.close()
            }
        }
        return emails
    }

    /**
     * Queries RawContacts, so one contact can show up in several rows. Only the first row per
     * CONTACT_ID is kept, with that row's display name.
     */
    private fun queryContacts(contentResolver: ContentResolver?): ArrayList<ContactEntry> {
        val contacts = ArrayList<ContactEntry>()
        if (contentResolver != null) {
            val projection = arrayOf(
                ContactsContract.Contacts.Entity.CONTACT_ID,
                ContactsContract.Contacts.Entity.DISPLAY_NAME_PRIMARY
            )
            val query = contentResolver.query(
                ContactsContract.RawContacts.CONTENT_URI,
                projection, null, null, Columns.NAME_SORT_ORDER
            )

            if ((query != null) && query.moveToFirst()) {
                val ids = hashMapOf<String, String>()
                while (query.isAfterLast.not()) {
                    val id = query.getString(
                        query.getColumnIndex(
                            ContactsContract.Contacts.Entity.CONTACT_ID
                        )
                    )
                    val displayName = query.getString(
                        query.getColumnIndex(
                            ContactsContract.Contacts.Entity.DISPLAY_NAME_PRIMARY
                        )
                    )

                    if ((id != null) && ids.containsKey(id).not()) {
                        // Used as a set; only the key matters.
                        ids[id] = id
                        contacts.add(ContactEntry(id, displayName))
                    }

                    query.moveToNext()
                }
                query.close()
            }
        }
        return contacts
    }

    private object Columns {
        /**
         * Upper-casing in SQL makes the name order ignore case.
         */
        const val NAME_SORT_ORDER = "upper(${ContactsContract.Contacts.Entity.DISPLAY_NAME_PRIMARY}) ASC"
    }

    /**
     * Uses "path" from targetUrlJSON and falls back to genericPath when the input is null, empty,
     * unparsable or has no "path". Example: {"path":"/guests"} gives webBaseUrl + "/guests". No
     * separator is inserted between the two parts.
     */
    fun buildUrl(targetUrlJSON: String?, genericPath: String): String {
        val prefix = targetUrlJSON?.let {
            if (it.isNotEmpty()) {
                try {
                    JSONObject(it).getString("path")
                } catch (e: JSONException) {
                    e.printStackTrace()
                    null
                }
            } else null
        } ?: genericPath

        return endpointsConfig.webBaseUrl + prefix
    }
}
