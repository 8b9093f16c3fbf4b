package resources

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through ViewIds; each points at the app's own R.
 */
object ViewIds {
    const val T0 = R.id.T0
    const val banner = R.id.banner
    const val bookedLayout = R.id.bookedLayout
    const val button = R.id.button
    const val buttonLayout = R.id.buttonLayout
    const val cityInput = R.id.cityInput
    const val containerLayout = R.id.containerLayout
    const val contentLayout = R.id.contentLayout
    const val covidView = R.id.covidView
    const val description = R.id.description
    const val dismissView = R.id.dismissView
    const val e2 = R.id.e2
    const val emptyLayout = R.id.emptyLayout
    const val emptyStateText = R.id.emptyStateText
    const val expandIcon = R.id.expandIcon
    const val expandText = R.id.expandText
    const val filledLayout = R.id.filledLayout
    const val filterCheck = R.id.filterCheck
    const val filterCount = R.id.filterCount
    const val filterLayout = R.id.filterLayout
    const val filterTitle = R.id.filterTitle
    const val footerButton = R.id.footerButton
    const val footerLayout = R.id.footerLayout
    const val groupArrow = R.id.groupArrow
    const val groupContainer = R.id.groupContainer
    const val groupEmpty = R.id.groupEmpty
    const val groupSelectedName = R.id.groupSelectedName
    const val groupTitle = R.id.groupTitle
    const val icon = R.id.icon
    const val imageContainer = R.id.imageContainer
    const val j1 = R.id.j1
    const val l1 = R.id.l1
    const val listView = R.id.listView
    const val loadingBar = R.id.loadingBar
    const val messageContainer = R.id.messageContainer
    const val messageDate = R.id.messageDate
    const val messageImage = R.id.messageImage
    const val messageSubject = R.id.messageSubject
    const val messageText = R.id.messageText
    const val messageVendor = R.id.messageVendor
    const val q1 = R.id.q1
    const val resultsCountText = R.id.resultsCountText
    const val roundedImage = R.id.roundedImage
    const val searchLayout = R.id.searchLayout
    const val secondaryText = R.id.secondaryText
    const val sectionButton = R.id.sectionButton
    const val sectionLayout = R.id.sectionLayout
    const val sectionNumber = R.id.sectionNumber
    const val sectionTitle = R.id.sectionTitle
    const val statusText = R.id.statusText
    const val subcategoryName = R.id.subcategoryName
    const val suggestCount = R.id.suggestCount
    const val suggestResult = R.id.suggestResult
    const val title = R.id.title
    const val upgradeButton = R.id.upgradeButton
    const val upgradeDescription = R.id.upgradeDescription
    const val upgradeImage = R.id.upgradeImage
    const val upgradeTitle = R.id.upgradeTitle
    const val vendorEmptyMessage = R.id.vendorEmptyMessage
    const val vendorLogo = R.id.vendorLogo
    const val vendorName = R.id.vendorName
    const val vendorTown = R.id.vendorTown
    const val z2 = R.id.z2
}
