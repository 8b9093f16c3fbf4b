package contactsimport

/**
 * The contacts import screen's content: the contacts were read (or filtered) and can be listed, or
 * the selected ones were imported.
 */
sealed class ImportContactsState {
    object Parsed : ImportContactsState()
    object Imported : ImportContactsState()
}
