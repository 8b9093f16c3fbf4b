package postponed.state

import net.wellavik.planner.multi.checklist.presentation.fragments.addpostposnementtasks.model.PostponedTaskInfoResponse

/**
 * There are only two states: nothing loaded yet, or a loaded response.
 */
sealed class PostponedTaskState {
    object Idle : PostponedTaskState()
    class Success(val value: PostponedTaskInfoResponse) : PostponedTaskState()
}
