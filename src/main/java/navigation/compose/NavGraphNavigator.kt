/*
 * Defines an i1_2 subclass tied to the "navigation" string, whose c() creates NavGraphDestination
 * instances. Each destination holds five nullable animation factories, for enter, exit, pop enter,
 * pop exit and size transform, and all stay null until set. Each factory takes an
 * AnimatedContentTransitionScope over z_2 and may itself return null.
 */
package navigation.compose

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import z8.a2_2
import z8.e1_2
import z8.i1_2
import z8.z1_2
import z8.z_2
import androidx.compose.animation.SizeTransform

@z1_2.b_2("navigation")
internal class NavGraphNavigator(
    navigatorProvider: a2_2,
) : i1_2(navigatorProvider) {

    override fun c(): e1_2 = NavGraphDestination(this)

    internal class NavGraphDestination(
        navGraphNavigator: z1_2<out e1_2>,
    ) : e1_2(navGraphNavigator) {

        var enterTransition: ((AnimatedContentTransitionScope<z_2>) -> EnterTransition?)? = null

        var exitTransition: ((AnimatedContentTransitionScope<z_2>) -> ExitTransition?)? = null

        var popEnterTransition: ((AnimatedContentTransitionScope<z_2>) -> EnterTransition?)? = null

        var popExitTransition: ((AnimatedContentTransitionScope<z_2>) -> ExitTransition?)? = null

        var sizeTransform: ((AnimatedContentTransitionScope<z_2>) -> SizeTransform?)? = null
    }
}
