package navigation.compose

import androidx.compose.animation.c_2
import androidx.compose.animation.f_2
import androidx.compose.animation.g_2
import androidx.compose.runtime.Composable
import h50.m0_2
import k1.c2_2
import k1.u4_2
import z8.b1_2
import z8.m1_2
import z8.z1_2
import z8.z_2

/**
 * The registration name "composable" matches the string passed to the superclass.
 */
@z1_2.b_2("composable")
internal class ComposeNavigator : z1_2<ComposeNavigator.ComposeDestination>("composable") {
    /**
     * Starts false. n() sets it and g() clears it, so it stays true from a pop until the next g()
     * call.
     */
    private val transitionInProgress: c2_2<Boolean> = u4_2.i(false, null, 2, null)
    /**
     * This getter is re-read from d() on every access, not cached here.
     */
    val backStack: m0_2<List<z_2>> get() = this.d().c()
    val transitionInProgressState: c2_2<Boolean> get() = this.transitionInProgress

    override fun g(
        entries: List<z_2>,
        navOptions: m1_2?,
        navigatorExtras: z1_2.a_2?,
    ) {
        // Every entry is handed to d().l in list order before the flag is cleared.
        for (element in entries) {
            this.d().l(element)
        }

        transitionInProgress.value = false
    }

    override fun n(
        popUpTo: z_2,
        savedState: Boolean,
    ) {
        this.d().i(popUpTo, savedState)
        transitionInProgress.value = true
    }

    /**
     * Each new destination gets the shared no-op content from ComposeNavigatorSingletons.
     */
    override fun c(): ComposeDestination {
        return ComposeDestination(this, ComposeNavigatorSingletons.content)
    }

    internal fun pushEntry(entry: z_2) {
        this.d().f(entry)
    }

    internal fun popEntry(entry: z_2) {
        this.d().j(entry)
    }

    /**
     * The transition hooks default to null, as in NavGraphDestination.
     */
    internal class ComposeDestination(
        navigator: ComposeNavigator,
        val content: @Composable (x.b_2.(z_2) -> Unit),
    ) : b1_2(navigator) {

        var enterTransition: ((c_2<z_2>) -> f_2?)? = null

        var exitTransition: ((c_2<z_2>) -> g_2?)? = null

        var popEnterTransition: ((c_2<z_2>) -> f_2?)? = null

        var popExitTransition: ((c_2<z_2>) -> g_2?)? = null

        var sizeTransform: ((c_2<z_2>) -> x.z_2?)? = null
    }

    companion object
}
