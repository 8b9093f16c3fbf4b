package app.network.errors

/**
 * get checklist/home API exception
 */
data class ChecklistAPIGetHomeException(override val message: String?): ApiException()
