package filters

/**
 * The kind of banner that a task shows (Banner.Generic, Accommodation, Website, Button, Deals or
 * None); Banner.value gives the one that is set.
 */
interface TaskStatusFilter
