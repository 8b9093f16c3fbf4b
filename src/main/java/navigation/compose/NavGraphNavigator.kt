package navigation.compose

import androidx.compose.animation.c_2
import androidx.compose.animation.f_2
import androidx.compose.animation.g_2
import z8.a2_2
import z8.e1_2
import z8.i1_2
import z8.z1_2
import z8.z_2

/**
 * Registered under the name "navigation". c() creates NavGraphDestination instances that carry
 * optional transition lambdas.
 */
@z1_2.b_2("navigation")
internal class NavGraphNavigator(
    navigatorProvider: a2_2,
) : i1_2(navigatorProvider) {

    override fun c(): e1_2 = NavGraphDestination(this)

    internal class NavGraphDestination(
        navGraphNavigator: z1_2<out e1_2>,
    ) : e1_2(navGraphNavigator) {

        // All five transition hooks start as null and are only set from outside this class.
        var enterTransition: ((c_2<z_2>) -> f_2?)? = null

        var exitTransition: ((c_2<z_2>) -> g_2?)? = null

        var popEnterTransition: ((c_2<z_2>) -> f_2?)? = null

        var popExitTransition: ((c_2<z_2>) -> g_2?)? = null

        var sizeTransform: ((c_2<z_2>) -> x.z_2?)? = null
    }
}
