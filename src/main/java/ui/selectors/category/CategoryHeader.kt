/*
 * Draws a full-width header row with a bold title on the left that fills the width left over, and
 * a close icon on the right whose taps call onCloseClicked; sizes, colours and font all come from
 * app resources.
 */
package ui.selectors.category

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

import resources.R

@Composable
fun CategoryHeader(
    title: String,
    onCloseClicked: () -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) measures the icon box first and gives the title whatever width remains, so a
        // long title wraps instead of pushing the icon out of the row; the end padding reuses
        // closeIconPadding to keep a gap beside the icon. The font size reads a dimension in dp
        // and reuses its number as sp, e.g. 18dp becomes 18sp.
        Text(
            modifier =
                Modifier
                    .weight(1f)
                    .padding(
                        start = dimensionResource(R.dimen.dimenDefault16),
                        end = dimensionResource(R.dimen.closeIconPadding),
                        top = dimensionResource(R.dimen.dimenDefault16),
                        bottom = dimensionResource(R.dimen.dimenDefault16),
                    ),
            text = title,
            style =
                TextStyle(
                    fontSize = dimensionResource(R.dimen.headerTextSize).value.sp,
                    color = colorResource(R.color.gray_700),
                    fontFamily = FontFamily(Font(R.font.poppins_bold_700)),
                    textAlign = TextAlign.Start,
                ),
        )
        // Padding comes before clickable, so the padded margin around the icon is not part of the
        // tap target; only the icon area itself reacts.
        Box(
            modifier =
                Modifier
                    .padding(dimensionResource(R.dimen.closeIconPadding))
                    .clickable { onCloseClicked() },
        ) {
            Icon(
                painter = painterResource(id = R.drawable.icon_close),
                contentDescription = stringResource(R.string.icon),
                tint = colorResource(R.color.black),
            )
        }
    }
}
