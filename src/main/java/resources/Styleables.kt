package resources

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through Styleables; each points at the app's own R.
 */
object Styleables {
    @JvmField val homeScreenBasicBanner: IntArray = R.styleable.HomeScreenBasicBanner
    const val homeScreenBasicBannerIcon = R.styleable.HomeScreenBasicBanner_homeScreenBasicBannerIcon
    const val homeScreenBasicBannerText = R.styleable.HomeScreenBasicBanner_homeScreenBasicBannerText
}
