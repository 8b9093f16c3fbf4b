package selectorlist

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.unit.dp
import androidx.core.graphics.drawable.toBitmap
import ui.selector.SelectorItem

/**
 * The single-choice list of the selector dialog: the title with a close button ([onDismiss]),
 * then one row per item (its image, if any, and its title); a tap reports the row's position to
 * [onSelected].
 */
@androidx.compose.runtime.Composable
internal fun SelectorList(
    title: String,
    items: List<SelectorItem.Item>?,
    onDismiss: () -> Unit,
    onSelected: (Int?) -> Unit,
) {
    Column(modifier = Modifier.fillMaxWidth()) {
        Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.fillMaxWidth()) {
            IconButton(onClick = onDismiss) {
                Icon(Icons.Filled.Close, contentDescription = null)
            }
            Text(title, style = MaterialTheme.typography.titleLarge)
        }
        LazyColumn {
            itemsIndexed(items.orEmpty()) { position, item ->
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { onSelected(position) }
                        .padding(16.dp)
                ) {
                    item.imageDrawable?.let { drawable ->
                        Image(
                            bitmap = drawable.toBitmap().asImageBitmap(),
                            contentDescription = null,
                            modifier = Modifier.size(24.dp)
                        )
                        Spacer(Modifier.width(16.dp))
                    }
                    Text(item.title)
                }
            }
        }
    }
}
