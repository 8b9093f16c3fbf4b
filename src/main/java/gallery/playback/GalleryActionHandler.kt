/*
 * Declares action handling against an Activity, plus the vendor info and extended flag it exposes.
 */
package gallery.playback

import android.app.Activity
import app.gallery.VendorInfo

interface GalleryActionHandler {
    fun handleAction(action: String?, data: String?, activity: Activity)
    val contactInfo: VendorInfo?
    val extended: Boolean
}
