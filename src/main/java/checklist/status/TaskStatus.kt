package checklist.status

/** The checklist's status filter (status.TaskStatus). */
typealias TaskStatus = status.TaskStatus
