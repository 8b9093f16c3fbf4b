/*
 * Draws one selectable category row: a fixed-width image loaded from a Drawable through Coil,
 * followed by a single-line title, with the whole row reporting its itemId through onItemClicked
 * when tapped.
 */
package ui.selectors.category

import android.graphics.drawable.Drawable

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil3.compose.rememberAsyncImagePainter

import resources.R

@Composable
fun Categoryitem(
    title: String,
    drawable: Drawable?,
    itemId: Int,
    onItemClicked: (Int) -> Unit,
) {
    // clickable comes after fillMaxWidth, so the tap target spans the full row width, and the
    // callback receives itemId rather than the title.
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .clickable { onItemClicked(itemId) },
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The painter is remembered for the given drawable model; the width is fixed at 28dp with
        // 10dp above and below, so the image column has the same width in every row and adds 20dp
        // of vertical space.
        Image(
            rememberAsyncImagePainter(
                model = drawable,
            ),
            contentDescription = stringResource(id = R.string.icon),
            modifier =
                Modifier
                    .padding(
                        start = dimensionResource(R.dimen.dimenDefault16),
                        top = 10.dp,
                        bottom = 10.dp,
                    )
                    .width(28.dp),
        )
        // weight(1f) gives the title all remaining width; with maxLines = 1 and Ellipsis, a longer
        // title is cut to one line ending in an ellipsis. The horizontal padding also forms the
        // gap after the image, which has no end padding of its own.
        Text(
            modifier =
                Modifier
                    .padding(horizontal = dimensionResource(R.dimen.dimenDefault16))
                    .weight(1f),
            text = title,
            maxLines = 1,
            style =
                TextStyle(
                    fontSize = dimensionResource(R.dimen.itemTextSize).value.sp,
                    color = colorResource(R.color.gray_600),
                    fontFamily = FontFamily(Font(R.font.poppins_medium_500)),
                    textAlign = TextAlign.Start,
                ),
            overflow = TextOverflow.Ellipsis,
        )
    }
}
