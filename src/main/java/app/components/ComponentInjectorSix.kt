package app.components

import android.content.ComponentCallbacks
import app.dalrerio.PlannerNavigationController

// Resolves a PlannerNavigationController from the dependency container on demand.
internal class ComponentInjectorSix(
    private val callbacks: ComponentCallbacks,
    private val qualifier: k31.a_2? = null,
    private val function: (() -> Any?)? = null
) : () -> PlannerNavigationController {
    /**
     * No caching here: every invoke repeats the lookup with the stored callbacks, qualifier and
     * function.
     */
    override fun invoke(): PlannerNavigationController {
        return v21.a_2.a(callbacks).b(PlannerNavigationController::class, qualifier, function)
    }
}
