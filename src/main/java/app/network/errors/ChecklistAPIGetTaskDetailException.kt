package app.network.errors

/**
 * get checklist/task/[id] API exception
 */
data class ChecklistAPIGetTaskDetailException(override val message: String?): ApiException()
