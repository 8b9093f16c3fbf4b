package drawables

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through DrawableIds; each points at the app's own R.
 */
object DrawableIds {
    const val vendorsIcon = R.drawable.vendors_icon
    const val websiteIcon = R.drawable.website_icon
    const val weddingPaperIcon = R.drawable.wedding_paper_icon
}
