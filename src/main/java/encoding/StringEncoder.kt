package encoding

import android.text.TextUtils

/**
 * Makes a contact's free-text name safe for the web page the read contacts are posted to (the
 * guest import page shows them): HTML's special characters (< > & ' ") become character
 * references, so a name shows as text and never as markup. Letters, spaces and other characters
 * stay as they are, so the name still reads the same in the app's own contact list.
 */
object StringEncoder {
    fun encode(value: String): String = TextUtils.htmlEncode(value)
}
