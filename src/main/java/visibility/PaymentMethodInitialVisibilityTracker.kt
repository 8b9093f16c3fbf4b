/*
 * Watches layout reports for a fixed list of payment method codes. Once every expected item has
 * reported the same coordinates and the same visibility twice in a row, with at least one item
 * fully visible, it waits 800 ms and then reports which items are visible through
 * renderedLpmCallback, at most once. trackItemVisibility feeds the maps; each update either marks
 * an item stable or drops its stability and cancels a pending dispatch. The delayed job runs in a
 * Main dispatcher scope that cancelStabilityCheck cancels entirely.
 */
package visibility

import androidx.compose.ui.geometry.Offset
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import v2.r_2
import v2.s_2

/**
 * An item counts as visible at 95 percent or more of its area; for example, w*h of 1900 over a
 * totalArea of 2000 gives 95 and passes, while 1880 gives 94 and fails.
 */
private const val FULLY_VISIBLE_PERCENTAGE_THRESHOLD = 95
private const val STABILITY_CHECK_DELAY_MS = 800L // 0.8 seconds

class PaymentMethodInitialVisibilityTracker(
    private val expectedItems: List<String>,
    private val renderedLpmCallback: (Map<String, Boolean>) -> Unit,
) {
    private val visibleItems = mutableMapOf<String, Boolean>()

    //to track stability, we store the last known coordinates and the last known visibility state for each item. When new data comes in, we compare it to the previous data to determine if the item's position and visibility are stable.
    private val lastCoordinates = mutableMapOf<String, r_2>()
    /**
     * Holds only true entries, because unstable items are removed, so its size counts the stable
     * items.
     */
    private val stableItems = mutableMapOf<String, Boolean>()

    /**
     * Set once the callback has run; afterwards every trackItemVisibility call returns at once.
     */
    private var dispatched = false

    private fun hasEnoughVisibleArea(coordinates: r_2): Boolean {
        val visibleRect = s_2.c(coordinates)
        // An all-zero rectangle counts as not visible, with no percentage computed.
        if (visibleRect.i() == 0f && visibleRect.l() == 0f && visibleRect.j() == 0f && visibleRect.e() == 0f) {
            return false
        }
        val w = visibleRect.o()
        val h = visibleRect.h()
        val totalArea = u3.r_2.f(coordinates.d()) * u3.r_2.g(coordinates.d())
        // A totalArea of zero or less yields 0 percent instead of dividing by it.
        val visiblePercentage = if (totalArea > 0) {
            ((w * h) / totalArea * 100).toInt().coerceIn(0, 100)
        } else {
            0
        }
        return visiblePercentage >= FULLY_VISIBLE_PERCENTAGE_THRESHOLD
    }

    private var stabilityJob: Job? = null
    private val scope = CoroutineScope(Dispatchers.Main)

    private fun areAllItemsStable(): Boolean {
        // Sizes must match first; since only codes in expectedItems are stored, equal sizes mean
        // every expected item has reported.
        if (expectedItems.size != stableItems.size || expectedItems.size != visibleItems.size) return false

        return expectedItems.all {
            stableItems[it] == true && visibleItems.containsKey(it)
        }
    }

    private fun checkStabilityAndDispatch() {
        // Items that are steadily not visible still count as stable, but at least one item must be
        // visible before anything is dispatched.
        val hasAnyVisibleItems = visibleItems.values.any { it }
        if (areAllItemsStable() && hasAnyVisibleItems && !dispatched) {
            // Each qualifying update restarts the 800 ms wait, so the callback fires 800 ms after
            // the last such update, unless an unstable update cancels the job first.
            stabilityJob?.cancel()
            stabilityJob = scope.launch {
                delay(STABILITY_CHECK_DELAY_MS)
                // Check again after delay in case state changed
                if (isActive) {
                    dispatched = true
                    // A copy is passed, so later changes to the map do not reach the receiver.
                    renderedLpmCallback(visibleItems.toMap())
                }
            }
        }
    }

    fun cancelStabilityCheck() {
        stabilityJob?.cancel()
        // Cancelling the scope also stops any job launched on it later.
        scope.cancel()
    }

    fun trackItemVisibility(itemCode: String, coordinates: r_2) {
            // Unknown codes, an empty list, reports where coordinates.a() is false, and anything
            // after dispatch are ignored.
            if (!expectedItems.contains(itemCode) || expectedItems.isEmpty() || !coordinates.a() || dispatched) {
                return
            }

            val isFullyVisible = hasEnoughVisibleArea(coordinates)

            val lastCoord = lastCoordinates[itemCode]
            // The first report for an item has no previous coordinates, so an item needs at least
            // two identical reports to become stable.
            val isPositionStable = lastCoord != null &&
                    Offset.j(s_2.f(lastCoord), s_2.f(coordinates)) &&
                    u3.r_2.e(lastCoord.d(), coordinates.d()) &&
                    s_2.c(lastCoord) == s_2.c(coordinates)

            lastCoordinates[itemCode] = coordinates

            val isVisible = visibleItems[itemCode]
            // On an item's first report the stored value is null, so its state is never stable
            // then.
            val isStateStable = (isVisible == isFullyVisible)

            visibleItems[itemCode] = isFullyVisible

            if (isPositionStable && isStateStable) {
                stableItems[itemCode] = true
            } else {
                stableItems.remove(itemCode)
                stabilityJob?.cancel()
            }

            checkStabilityAndDispatch()
        }
}
