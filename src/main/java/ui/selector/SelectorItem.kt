/*
 * Selector entries are serializable; serialization skips Item's transient drawable, which comes
 * back null after deserialization.
 */
package ui.selector

import android.graphics.drawable.Drawable
import java.io.Serializable

internal sealed class SelectorItem : Serializable {

    data class Item(
        val title: String,
        @Transient val imageDrawable: Drawable?
    ) : SelectorItem()
}
