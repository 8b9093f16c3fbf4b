/*
 * Holds two composable callbacks, for cancel and error, that draw nothing.
 */
package app.ui.image

import androidx.compose.runtime.Composable
import g0.t_2

object ImageComposables {

    val onCancel: @Composable t_2.() -> Unit = {
        //do nothing
    }

    val onError: @Composable t_2.() -> Unit = {
        //do nothing
    }

}
