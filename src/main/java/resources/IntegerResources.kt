package resources

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through IntegerResources; each points at the app's own R.
 */
object IntegerResources {
    const val max_snippet_lines = R.integer.max_snippet_lines
}
