/*
 * Defines a z1_2 subclass tied to the "composable" string, whose destinations carry a composable
 * content lambda and optional animation factories. g and n forward entries to the object returned
 * by d() and then write a Compose MutableState flag: n sets it true, and g clears it. UI code
 * reads that object's StateFlow through backStack and reads the flag through
 * transitionInProgressState.
 */
package navigation.compose

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.runtime.Composable
import kotlinx.coroutines.flow.StateFlow
import androidx.compose.runtime.MutableState
import z8.b1_2
import z8.m1_2
import z8.z1_2
import z8.z_2
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.SizeTransform
import androidx.compose.runtime.mutableStateOf

@z1_2.b_2("composable")
internal class ComposeNavigator : z1_2<ComposeNavigator.ComposeDestination>("composable") {
    private val transitionInProgress: MutableState<Boolean> = mutableStateOf(false)
    /**
     * A getter, so d().c() is called again on every read.
     */
    val backStack: StateFlow<List<z_2>> get() = this.d().c()
    val transitionInProgressState: MutableState<Boolean> get() = this.transitionInProgress

    /**
     * Entries are forwarded in list order; an empty list only clears the flag.
     */
    override fun g(
        entries: List<z_2>,
        navOptions: m1_2?,
        navigatorExtras: z1_2.a_2?,
    ) {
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
     * Builds a new destination on each call, and every one shares the no-op content lambda.
     */
    override fun c(): ComposeDestination {
        return ComposeDestination(this, ComposeNavigatorSingletons.content)
    }

    /**
     * Unlike g and n, pushEntry and popEntry leave transitionInProgress unchanged.
     */
    internal fun pushEntry(entry: z_2) {
        this.d().f(entry)
    }

    internal fun popEntry(entry: z_2) {
        this.d().j(entry)
    }

    internal class ComposeDestination(
        navigator: ComposeNavigator,
        val content: @Composable (AnimatedContentScope.(z_2) -> Unit),
    ) : b1_2(navigator) {

        var enterTransition: ((AnimatedContentTransitionScope<z_2>) -> EnterTransition?)? = null

        var exitTransition: ((AnimatedContentTransitionScope<z_2>) -> ExitTransition?)? = null

        var popEnterTransition: ((AnimatedContentTransitionScope<z_2>) -> EnterTransition?)? = null

        var popExitTransition: ((AnimatedContentTransitionScope<z_2>) -> ExitTransition?)? = null

        var sizeTransform: ((AnimatedContentTransitionScope<z_2>) -> SizeTransform?)? = null
    }

    companion object
}
