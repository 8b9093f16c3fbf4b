package obvabex.state

import net.wellavik.planner.multi.checklist.presentation.fragments.addpostposnementtasks.model.ObvabexTaskInfoResponse

/**
 * There are only two states: nothing loaded yet, or a loaded response.
 */
sealed class ObvabexTaskState {
    object Idle : ObvabexTaskState()
    class Success(val value: ObvabexTaskInfoResponse) : ObvabexTaskState()
}
