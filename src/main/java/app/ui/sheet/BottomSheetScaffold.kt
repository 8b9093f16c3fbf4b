/*
 * Lays out a sheet with a top bar fixed above a vertically scrolling content column. The scroll
 * position drives the bar's elevation: the target is 8 dp once the content has scrolled at all and
 * 0 dp at the top, and the change is animated. The bar's Surface has a higher z-index, so scrolled
 * content passes beneath it.
 */
package app.ui.sheet

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import g0.k2_2
import g0.q2_2
import g0.w2_2
import g0.x2_2
import iw.u_2

@Composable
fun BottomSheetScaffold(
    topBar: @Composable () -> Unit,
    content: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    scrollState: ScrollState = rememberScrollState()
) {
    // The top bar is elevated once the content has been scrolled.
    val topBarPaddingState = remember {
        // derivedStateOf signals a change only when the result flips between 0 dp and 8 dp, not on
        // every pixel of scroll. For example, scrolling from 0 to 1 px triggers one change, and 1
        // to 200 px triggers none.
        derivedStateOf {
            if (scrollState.value > 0) 8.dp else 0.dp
        }
    }
    // The animation runs from the current elevation toward each new target, so returning to the
    // top eases the bar back down.
    val topBarElevationState = animateDpAsState(
        targetValue = topBarPaddingState.value.value.dp,
        label = "PaymentSheetTopBarElevation"
    )
    Column(modifier = modifier) {
        Surface(
            modifier = Modifier.zIndex(1f),
            elevation = topBarElevationState.value.value.dp,
        ) {
            topBar()
        }
        Column(
            modifier = q2_2.a(Modifier).verticalScroll(scrollState)
        ) {
            Spacer(modifier = Modifier.height(u_2.a.c().f().dp))
            content()
            Spacer(modifier = w2_2.i(Modifier, x2_2.f(k2_2.a, currentComposer, 6)))
        }
    }
}
