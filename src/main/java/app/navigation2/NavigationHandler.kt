/*
 * Keeps a back stack of screens in a StateFlow and exposes the top and the entry beneath it as
 * derived flows. Pushes and pops build a new immutable list and commit it through a
 * compare-and-set retry loop. An atomic flag marks a delayed navigation in flight, and while it is
 * set the delayed, IfIdle and setScreens entry points do nothing. Screens dropped by popScreen or
 * setScreens are closed if they implement Closeable, and popped ones also go to
 * poppedScreenHandler.
 */
package app.navigation2

import app.flow.mapAsStateFlow
import java.io.Closeable
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class NavigationHandler<T>(
    private val coroutineScope: CoroutineScope,
    private val initialScreen: T,
    private val shouldRemoveInitialScreenOnTransition: Boolean = true,
    private val poppedScreenHandler: (T) -> Unit
) {

    private val navigating = AtomicBoolean(false)

    private val screens = MutableStateFlow(listOf(initialScreen))

    val currentScreen = screens.mapAsStateFlow { it.last() }

    /**
     * Null while only one screen is stacked; for example, [A, B] gives A.
     */
    val previousScreen = screens.mapAsStateFlow { it.dropLast(1).lastOrNull() }

    private fun closeScreen(screen: T) {
        (screen as? Closeable)?.close()
    }

    // Runs the action after a short delay, ignoring requests while one is pending
    private fun navigateWithDelay(action: () -> Unit) {
        // getAndSet lets only the first of several racing callers schedule, and the flag stays set
        // until the action has run.
        if (!navigating.getAndSet(true)) {
            coroutineScope.launch {
                delay(250.milliseconds)
                action()
                navigating.set(false)
            }
        }
    }

    fun closeAllScreens() {
        screens.value.forEach { closeScreen(it) }
    }

    fun hasPreviousScreen(): Boolean = screens.value.size > 1

    fun popScreen() {
        // Rebuilds the list and commits it with compareAndSet, retrying if another update landed
        // first.
        while (true) {
            screens.value.let { currentScreens ->
                val updatedScreens = currentScreens.toMutableList()
                val poppedScreen = updatedScreens.removeAt(updatedScreens.lastIndex)

                closeScreen(poppedScreen)
                poppedScreenHandler(poppedScreen)

                if (screens.compareAndSet(currentScreens, updatedScreens.toList())) {
                    break
                }
            }
        }
    }

    fun popScreenIfIdle() {
        if (!navigating.get()) {
            popScreen()
        }
    }

    fun popWithDelay() = navigateWithDelay { popScreen() }

    fun pushScreen(screen: T) {
        while (true) {
            screens.value.let { currentScreens ->
                val newScreens = if (shouldRemoveInitialScreenOnTransition) {
                    // List minus removes the first occurrence, so [initial, B] plus C gives [B,
                    // C]; once initial is gone, it just appends.
                    currentScreens - initialScreen + screen
                } else {
                    currentScreens + screen
                }

                if (screens.compareAndSet(currentScreens, newScreens)) {
                    break
                }
            }
        }
    }

    fun pushScreenIfIdle(screen: T) {
        if (!navigating.get()) {
            pushScreen(screen)
        }
    }

    fun pushWithDelay(screen: T) = navigateWithDelay { pushScreen(screen) }

    /**
     * Does nothing during a delayed navigation; otherwise closes old screens missing from the new
     * list, matched by equals.
     */
    fun setScreens(screens: List<T>) {
        if (!navigating.get()) {
            val oldScreens = this.screens.value
            this.screens.value = screens

            oldScreens.forEach {
                if (!screens.contains(it)) {
                    closeScreen(it)
                }
            }
        }
    }
}
