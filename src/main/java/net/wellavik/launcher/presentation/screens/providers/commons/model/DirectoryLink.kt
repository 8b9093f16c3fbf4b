/*
 * Holds one directory link; isValid needs a non-null, non-empty title and url, while counter is
 * never checked.
 */
package net.wellavik.launcher.presentation.screens.providers.commons.model

import androidx.annotation.Keep

@Keep
class DirectoryLink(
    val title: String?,
    val counter: String?,
    val url: String?
) {

    val isValid: Boolean
        get() = title?.isNotEmpty() == true && url?.isNotEmpty() == true
}
