package app.styleable

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through StyleableAttrs; each points at the app's own R.
 */
object StyleableAttrs {
    @JvmField val vendorNotActiveView: IntArray = R.styleable.VendorNotActiveView
    const val vendorNotActiveViewTitle = R.styleable.VendorNotActiveView_vendorNotActiveViewTitle
}
