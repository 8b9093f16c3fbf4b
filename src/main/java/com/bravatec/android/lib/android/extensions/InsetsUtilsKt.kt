/*
 * Pads a root view by the combined system-bar, caption-bar and display-cutout insets so its
 * content is laid out edge to edge without being covered. The fragment variants wait until the
 * view lifecycle is resumed before attaching the listener to the fragment's view. The dialog
 * fragment and dialog variants first turn off decor fitting so that the window content receives
 * the insets. Each listener returns the insets it was given, so child views still receive them. A
 * fresh insets pass is requested once the listener is set.
 */
package com.bravatec.android.lib.android.extensions

import android.app.Dialog
import android.graphics.Color
import android.view.View

import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

fun Fragment.applyEdgeToEdgeInsets() {
  // The block runs only once the view lifecycle reaches RESUMED, after the view exists; if view is
  // still null, no listener is installed.
  viewLifecycleOwner.lifecycleScope.launchWhenResumed {
    view?.let {
      ViewCompat.setOnApplyWindowInsetsListener(it) { v, insets ->
        insets.getInsets(WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.captionBar() or WindowInsetsCompat.Type.displayCutout()).let { edgeInsets ->
          v.setPadding(edgeInsets.left, edgeInsets.top, edgeInsets.right, edgeInsets.bottom)
        }
        insets
      }
      it.requestApplyInsets()
    }
  }
}

fun DialogFragment.applyEdgeToEdgeInsets() {
  dialog?.window?.let { WindowCompat.setDecorFitsSystemWindows(it, false) }
  viewLifecycleOwner.lifecycleScope.launchWhenResumed {
    view?.let {
      ViewCompat.setOnApplyWindowInsetsListener(it) { v, insets ->
        insets.getInsets(WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.captionBar() or WindowInsetsCompat.Type.displayCutout()).let { edgeInsets ->
          v.setPadding(edgeInsets.left, edgeInsets.top, edgeInsets.right, edgeInsets.bottom)
        }
        insets
      }
      it.requestApplyInsets()
    }
  }
}

fun Dialog.applyEdgeToEdgeInsets(rootView: View) {
  window?.let { window ->
    WindowCompat.setDecorFitsSystemWindows(window, false)
    window.statusBarColor = Color.TRANSPARENT
    window.navigationBarColor = Color.TRANSPARENT
  }
  ViewCompat.setOnApplyWindowInsetsListener(rootView) { view, insets ->
    insets.getInsets(WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.captionBar() or WindowInsetsCompat.Type.displayCutout()).let { edgeInsets ->
      view.setPadding(edgeInsets.left, edgeInsets.top, edgeInsets.right, edgeInsets.bottom)
    }
    insets
  }
  if (rootView.isAttachedToWindow) {
    rootView.requestApplyInsets()
  } else {
    // Insets can only be requested once the view is attached
    rootView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
      override fun onViewAttachedToWindow(v: View) {
        v.requestApplyInsets()
        // The listener removes itself after the first attach, so later re-attachments don't
        // request insets again.
        v.removeOnAttachStateChangeListener(this)
      }
      override fun onViewDetachedFromWindow(v: View) {}
    })
  }
}
