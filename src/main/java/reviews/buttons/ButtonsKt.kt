/*
 * Renders two Compose buttons: a text-only clickable label styled from color and font tokens, and
 * a view-system button inflated through view binding that takes its title and link from a
 * VendorReviewsLayerButton. Neither keeps state; each only forwards clicks to the caller's lambda.
 */
package reviews.buttons

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewbinding.AndroidViewBinding
import app.databinding.ItemSingleButtonBinding
import app.vendorreviews.VendorReviewsLayerButton
import app.ui.gesture.ButtonColorToken
import app.ui.gesture.ButtonFontToken

@Composable
fun NotNowButton(text: String, onClick: () -> Unit) {
	// The fixed 48dp height with vertically centered wrapped content keeps the single 24sp text
	// line in the middle of a taller touch area.
	ClickableText(
		text = AnnotatedString(text),
		modifier = Modifier.height(48.dp).wrapContentHeight(Alignment.CenterVertically),
		style = TextStyle(
			color = colorResource(ButtonColorToken.textColor),
			fontSize = 16.sp,
			fontFamily = FontFamily(Font(ButtonFontToken.textFont)),
			textAlign = TextAlign.Center,
			lineHeight = 24.sp
		),
		// The clicked character offset is not needed.
		onClick = { onClick() }
	)
}

@Composable
fun WriteAReviewButton(button: VendorReviewsLayerButton, onClick: (String) -> Unit) {
	// The update block runs after inflation and again on recomposition, so the text and listener
	// follow the current button.
	AndroidViewBinding(
		ItemSingleButtonBinding::inflate,
		modifier = Modifier.padding(horizontal = 20.dp)
	) {
		singleButton.setText(button.title ?: "")
		// A null link is passed on as an empty string, so onClick never receives null.
		singleButton.setOnClickListener { onClick(button.link ?: "") }
	}
}
