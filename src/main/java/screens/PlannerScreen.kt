package screens

import com.bravatec.android.lib.navigation.interfaces.DeepScreen

/** A planner screen, whose presenter the full main view model refreshes when it is current. */
interface PlannerScreen : DeepScreen {
    val presenter: Presenter?

    interface Presenter {
        fun refresh()
    }
}
