/*
 * Exposes, on any Android context, the media folder name read from string resources.
 */
package app.media

import android.content.Context
import resources.StringResources

val Context.mediaSubFolder: String
    inline get() = getString(StringResources.media_folder)
