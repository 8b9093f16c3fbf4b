/*
 * Reports whether the running device is on API level 33 (TIRAMISU) or higher.
 */
package app.keyboard

import android.os.Build

object AndroidVersion {
    fun isAndroid13OrHigher() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
}
