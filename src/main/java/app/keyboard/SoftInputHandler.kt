/*
 * Contract for checking the soft keyboard's state, switching an activity window between pan and
 * resize input modes, and hiding the keyboard on touch.
 */
package app.keyboard

import android.app.Activity
import android.view.View

interface SoftInputHandler {
    fun isKeyboardVisible(root: View?): Boolean
    fun toggleAdjustMode(activity: Activity)
    fun setAdjustPan(activity: Activity)
    fun setAdjustResize(activity: Activity)
    fun getKeyboardHeight(root: View?): Int
    fun setupTouchToHide(activity: Activity, view: View)
}
