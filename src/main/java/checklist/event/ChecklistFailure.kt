/*
 * Models checklist operation failures as a sealed ErrorResponse hierarchy, so callers can match
 * each failed operation exhaustively. Every subclass overrides cause with the underlying
 * Throwable, which may be null.
 */
package checklist.event

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class ChecklistFailure : ErrorResponse() {

    data class BudgetNotLinked(
        override val cause: Throwable?
    ) : ChecklistFailure()

    data class BudgetNotUnlinked(
        override val cause: Throwable?
    ) : ChecklistFailure()

    data class CategoryNotLinked(
        override val cause: Throwable?
    ) : ChecklistFailure()

    data class CategoryNotUnlinked(
        override val cause: Throwable?
    ) : ChecklistFailure()

    /**
     * This is the only failure that carries extra state, the completed flag of the status change.
     * Its cause defaults to null, so it can be created without a Throwable.
     */
    data class StatusNotChanged(
        val completed: Boolean,
        override val cause: Throwable? = null
    ) : ChecklistFailure()

    data class DetailNotFound(
        override val cause: Throwable?
    ) : ChecklistFailure()

    data class NoteNotAdded(
        override val cause: Throwable?
    ) : ChecklistFailure()

    data class NoteNotDeleted(
        override val cause: Throwable?
    ) : ChecklistFailure()

    data class TaskNotDeleted(
        override val cause: Throwable?
    ) : ChecklistFailure()

    data class DealNotSubscribed(
        override val cause: Throwable?
    ) : ChecklistFailure()
}
