package status

/**
 * The checklist's status filter: pending tasks, done tasks, or all.
 */
enum class TaskStatus { TODO, DONE, ALL }
