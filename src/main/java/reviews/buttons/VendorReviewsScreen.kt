package reviews.buttons

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.vendorreviews.VendorReviewsLayer

/**
 * The hired-vendors review layer (SoldeTroLayerActivity): its title and subtitle, the hired
 * vendors (unless there are none), each opening its review url with its own tracking, the main
 * button (its url) and the close button.
 */
@Composable
fun VendorReviewsScreen(
    data: VendorReviewsLayer,
    isVendorListEmpty: Boolean,
    onOpenUrlWithResult: (url: String, javascript: String?) -> Unit,
    onOpenUrl: (url: String) -> Unit,
    onCloseRequested: () -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        data.title?.let { Text(it, fontSize = 22.sp, fontWeight = FontWeight.Bold) }
        data.subtitle?.let { Text(it, fontSize = 16.sp) }
        if (!isVendorListEmpty) {
            data.vendorsTitle?.let { Text(it, fontWeight = FontWeight.Bold) }
            data.vendors.orEmpty().forEach { vendor ->
                Column(
                    modifier = Modifier.fillMaxWidth()
                        .clickable { vendor.url?.let { onOpenUrlWithResult(it, vendor.tracking?.javascript) } }
                        .padding(vertical = 8.dp),
                ) {
                    Text(vendor.name.orEmpty(), fontWeight = FontWeight.Bold)
                    vendor.categoryName?.let { Text(it) }
                }
            }
        }
        data.buttons?.main?.let { main ->
            Button(onClick = { onOpenUrl(main.url.orEmpty()) }, modifier = Modifier.fillMaxWidth()) {
                Text(main.title.orEmpty())
            }
        }
        TextButton(onClick = onCloseRequested) {
            Text(data.buttons?.close?.title.orEmpty())
        }
    }
}
