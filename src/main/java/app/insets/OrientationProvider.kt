/*
 * Supplies the current screen orientation and an Observable of its changes.
 */
package app.insets

import app.surveys.ScreenChange
import observable.Observable

interface OrientationProvider {
    fun getOrientation(): ScreenChange

    fun getOrientationFlow(): Observable<ScreenChange>
}
