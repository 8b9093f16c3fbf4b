package viewmodels

import gallery.playback.GalleryActionHandler
import org.json.JSONObject

/**
 * The gallery's contact actions, from the vendor contact info that the page's extended gallery
 * gave (written from GalleryActivity's reads). A plain gallery has none.
 */
class GalleryViewModel(private val handler: GalleryActionHandler) {

    val isBudgetEnabled: Boolean get() = handler.extended

    val budgetData: BudgetData?
        get() = handler.contactInfo?.let {
            BudgetData(
                hasActions = it.useLead,
                isTrackingEnabled = it.useAnalytics,
                gaData = it.customDimensions,
                sliderId = it.idEmpresa.toString(),
                section = it.path,
                label = it.reduced,
                idSignUp = it.contactarUrl,
                buttonText = it.contactarAnchor,
                phone = it.phone,
            )
        }

    data class BudgetData(
        val hasActions: Boolean,
        val isTrackingEnabled: Boolean,
        val gaData: JSONObject?,
        val sliderId: String,
        val section: String,
        val label: String,
        val idSignUp: String,
        val buttonText: String,
        val phone: String,
    )
}
