package contactsimport

import com.bravatec.android.lib.base.classes.ErrorResponse

/**
 * The contacts import screen's own error: the guest list refused the import.
 */
sealed class ContactsImportErrors : ErrorResponse() {
    class ImportFailure : ContactsImportErrors()
}
