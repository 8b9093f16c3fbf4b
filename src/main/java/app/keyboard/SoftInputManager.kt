/*
 * Implements SoftInputHandler. It estimates keyboard state from the window's visible display frame
 * and switches the window's soft input mode between pan and resize. resizeMode records the last
 * mode this instance set successfully, and toggleAdjustMode reads it. Because it starts true, the
 * first toggle selects pan whatever mode the window had before. setupTouchToHide walks the view
 * tree once, attaching listeners that hide the keyboard for EditTexts nested under the touched
 * view.
 */
package app.keyboard

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.os.IBinder
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.annotation.Keep

class SoftInputManager : SoftInputHandler {

    private var resizeMode = true

    override fun isKeyboardVisible(root: View?): Boolean {
        root ?: return false
        val r = Rect()
        root.getWindowVisibleDisplayFrame(r)
        val screenHeight = root.rootView.height
        // Screen height below the visible frame. For example, a 2000 px root view with frame
        // bottom 1200 gives 800, which exceeds 300 (15%), so the keyboard counts as visible.
        val keypadHeight = screenHeight - r.bottom
        // Proporción de pantalla para determinar si el teclado está visible
        return keypadHeight > screenHeight * 0.15
    }

    // Cambia al otro modo: de resize a pan y de pan a resize
    override fun toggleAdjustMode(activity: Activity) {
        if (resizeMode) setAdjustPan(activity)
        else setAdjustResize(activity)
    }
    override fun setAdjustPan(activity: Activity) {
        runCatching {
            // Pan is combined with the hidden-state flag, while resize below sets only its adjust
            // flag.
            activity.window.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
            )
            // Updated only after setSoftInputMode returns, so a failed call leaves the tracked
            // mode unchanged.
            resizeMode = false
        }.onFailure { it.printStackTrace() }
    }

    override fun setAdjustResize(activity: Activity) {
        runCatching {
            activity.window.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            )
            resizeMode = true
        }.onFailure { it.printStackTrace() }
    }

    override fun getKeyboardHeight(root: View?): Int {
        root ?: return 0
        val r = Rect()
        root.getWindowVisibleDisplayFrame(r)
        // Height of the visible window frame: for example, top 80 and bottom 1200 give 1120.
        return r.bottom - r.top
    }

    override fun setupTouchToHide(activity: Activity, view: View) {
        // EditTexts get no listener, so touching a field does not hide the keyboard. Each listener
        // returns false, so the touch still reaches the view's own handling.
        if (view !is EditText) {
            view.setOnTouchListener { _, _ ->
                view.hideKeyboardInChildren(activity)
                false
            }
        }
        // Recurses into every descendant present now, so views added later are not wired.
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                val childView = view.getChildAt(i)
                setupTouchToHide(activity, childView)
            }
        }
    }

    fun Context.hideSoftInput(view: View) {
        runCatching {
            // Any exception here, such as a failed cast, is printed and swallowed.
            val windowToken: IBinder = view.windowToken
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(windowToken, 0)
        }.onFailure { it.printStackTrace() }
    }

    @Keep
    fun Activity.hideKeyboard(view: View) {
        hideSoftInput(view)
    }

    /**
     * Depth-first: each child is searched before it is checked as an EditText, so hideSoftInput
     * runs once for each EditText found.
     */
    fun View.hideKeyboardInChildren(activity: Activity) {
        if (this is ViewGroup) {
            for (i in 0 until childCount) {
                val innerView = getChildAt(i)
                innerView.hideKeyboardInChildren(activity)
                if (innerView is EditText) {
                    activity.hideKeyboard(innerView)
                }
            }
        }
    }
}
