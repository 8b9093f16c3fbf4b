// Stand-in for the ads SDK's start, which can't be had here: starting the ads does nothing.
package ads

import android.app.Activity

fun Activity.initializeAds() {}
