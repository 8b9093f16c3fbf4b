package result.holder

import net.wellavik.planner.multi.home.presentation.dialogs.sharecountdown.model.ShareCountdown

/**
 * Loaded is the only state, so a when over it needs one branch.
 */
sealed class ShareCountdownState {

    class Loaded(val shareCountdown: ShareCountdown) : ShareCountdownState()
}
