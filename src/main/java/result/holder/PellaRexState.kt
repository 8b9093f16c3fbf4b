package result.holder

import net.wellavik.planner.multi.home.presentation.dialogs.pellarex.model.PellaRex

/**
 * Loaded is the only state, so a when over it needs one branch.
 */
sealed class PellaRexState {

    class Loaded(val pellaRex: PellaRex) : PellaRexState()
}
