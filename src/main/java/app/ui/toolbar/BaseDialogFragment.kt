/*
 * Base dialog that applies the shared dialog theme, cancelability, window animations and
 * edge-to-edge insets, and acts as a ToolbarHost whose isExpanded returns fullHeight. onCreate
 * reads dismissable once into isCancelable. onStart picks vertical or default window animations
 * from the constructor flag after the dialog window exists.
 */
package app.ui.toolbar

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import app.ui.resources.DialogStyles
import com.bravatec.android.lib.android.extensions.applyEdgeToEdgeInsets

abstract class BaseDialogFragment(
    private val enableVerticalAppearance: Boolean = false
) : DialogFragment(), ToolbarHost {

    /** A sheet that keeps its own height says false; its app bar then shows collapsed. */
    open val fullHeight: Boolean = true

    override fun isExpanded(): Boolean = fullHeight

    /** Whether a back press or a tap outside closes the dialog. */
    open val dismissable: Boolean = true

    @SuppressLint("RestrictedApi")
    override fun postAppBarHeight() {
        super.postAppBarHeight()
    }

    @SuppressLint("RestrictedApi")
    override fun setToolbarTitle(title: String?) {
        super.setToolbarTitle(title)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, DialogStyles.dialogTheme)
        isCancelable = dismissable
    }

    override fun onStart() {
        super.onStart()
        // dialog and its window can be null before the dialog is created, and then the safe calls
        // skip setting animations.
        dialog?.window?.setWindowAnimations(
            if (enableVerticalAppearance) {
                DialogStyles.verticalWindowAnimations
            } else {
                DialogStyles.defaultWindowAnimations
            }
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        applyEdgeToEdgeInsets()
    }
}
