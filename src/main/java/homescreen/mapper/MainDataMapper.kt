/*
 * Converts the network home-screen response (MainData) into the domain MainEntity graph.
 * toMainEntity reads from.response and its mainInfo block and hands each nested part to a private
 * converter. Some converters call others, for example vendor layer to options to search/found to
 * vendor info, and menu items recurse into their own submenus. Optional sub-objects are mapped
 * through ?.let, so a missing part stays null instead of becoming an empty object; the what's-new
 * layer is the exception. The class declares no fields, so each call builds a new object graph
 * from its argument alone.
 */
package homescreen.mapper

import app.homescreen.toEntity
import app.tools.stats.toEntity
import generic.TypeHolder
import net.wellavik.data.network.models.homescreen.AvatarData
import net.wellavik.data.network.models.homescreen.FoundData
import net.wellavik.data.network.models.homescreen.LinkData
import net.wellavik.data.network.models.homescreen.MainData
import net.wellavik.data.network.models.homescreen.MainDealsData
import net.wellavik.data.network.models.homescreen.MenuData
import net.wellavik.data.network.models.homescreen.MenuItemData
import net.wellavik.data.network.models.homescreen.MenuSectionData
import net.wellavik.data.network.models.homescreen.OptionsData
import net.wellavik.data.network.models.homescreen.PendingMessageData
import net.wellavik.data.network.models.homescreen.PreloadedCardsData
import net.wellavik.data.network.models.homescreen.SearchData
import net.wellavik.data.network.models.homescreen.UserDataData
import net.wellavik.data.network.models.homescreen.VendorInfoData
import net.wellavik.data.network.models.homescreen.VendorLayerData
import net.wellavik.data.network.models.homescreen.WebsiteData
import net.wellavik.data.network.models.homescreen.WhatsNewLayerData
import net.wellavik.data.network.models.homescreen.vendorreviewslayer.VendorReviewsLayerButtonData
import net.wellavik.data.network.models.homescreen.vendorreviewslayer.VendorReviewsLayerButtonGroupData
import net.wellavik.data.network.models.homescreen.vendorreviewslayer.VendorReviewsLayerData
import net.wellavik.data.network.models.homescreen.vendorreviewslayer.VendorReviewsLayerHiredVendorData
import net.wellavik.domain.homescreen.avatar.model.AvatarEntity
import net.wellavik.domain.homescreen.main.model.FoundEntity
import net.wellavik.domain.homescreen.main.model.LinkEntity
import net.wellavik.domain.homescreen.main.model.MainDealsEntity
import net.wellavik.domain.homescreen.main.model.MainEntity
import net.wellavik.domain.homescreen.main.model.MenuEntity
import net.wellavik.domain.homescreen.main.model.MenuItemEntity
import net.wellavik.domain.homescreen.main.model.MenuSectionEntity
import net.wellavik.domain.homescreen.main.model.OptionsEntity
import net.wellavik.domain.homescreen.main.model.PendingMessageEntity
import net.wellavik.domain.homescreen.main.model.PreloadedCardsEntity
import net.wellavik.domain.homescreen.main.model.SearchEntity
import net.wellavik.domain.homescreen.main.model.UserDataEntity
import net.wellavik.domain.homescreen.main.model.VendorInfoEntity
import net.wellavik.domain.homescreen.main.model.VendorLayerEntity
import net.wellavik.domain.homescreen.main.model.WebsiteEntity
import tracking.TrackingParamsMapper
import vendorreviews.VendorReviewsLayerButtonEntity
import vendorreviews.VendorReviewsLayerButtonGroupEntity
import vendorreviews.VendorReviewsLayerEntity
import vendorreviews.VendorReviewsLayerHiredVendorEntity
import vendors.VendorsManagerMapper
import whatsnew.WhatsNewLayerEntity

class MainDataMapper : TypeHolder<MainData, MainEntity>() {

    /**
     * The constructor call below fills many fields, each through its own null-safe branch; the
     * suppression keeps the complexity rule from flagging that single expression.
     */
    @Suppress("ComplexMethod")
    fun toMainEntity(from: MainData): MainEntity {

        // Header fields come from mainInfo and the rest from response. userData and cards are
        // mapped without a null check, so the data model must supply them. sections, alerts and
        // trackingInfo are passed through unchanged. showElnoRia falls back to false when absent,
        // while hasToShowInitPlanner keeps whatever the data holds.
        return MainEntity(
            title = from.response.mainInfo.titleString,
            weddingDate = from.response.mainInfo.weddingDate,
            backgroundPhoto = from.response.mainInfo.backgroundPhoto,
            avatarOwner = from.response.mainInfo.avatarOwner?.let { toAvatar(it) },
            avatarPartner = from.response.mainInfo.avatarPartner?.let { toAvatar(it) },
            venueName = from.response.mainInfo.venueName,
            website = from.response.mainInfo.website?.let { toWebsite(it) },
            menu = from.response.menu?.let { toMenu(it) },
            sections = from.response.sections,
            userData = toUserData(from.response.userData),
            cards = toPreloadedCards(from.response.cards),
            deals = from.response.dealsLayer?.let { toMainDeals(it) },
            alerts = from.response.mainInfo.alerts,
            pendingMessages = from.response.mainInfo.pendingMessages?.let { toPendingMessage(it) },
            trackingInfo = from.response.trackingInfo,
            hasToShowInitPlanner = from.response.mainInfo.hasToShowInitPlanner,
            showElnoRia = from.response.mainInfo.showElnoRia ?: false,
            whatsNewLayer = from.response.whatsNewLayer?.let { whatsNewLayer ->
                toWhatsNewLayer(whatsNewLayer)
            },
            vendorLayerEntity = from.response.vendorLayer?.let { vendorLayerDataInput ->
                toVendorLayer(vendorLayerDataInput)
            },
            soldeTroLayer = from.response.soldeTroLayer?.let { vendorReviewsLayerDataInput ->
                toVendorReviewsLayer(vendorReviewsLayerDataInput)
            },
        )
    }

    /**
     * Name, initial and photo URL are turned from null into empty strings so the entity never
     * holds null there; userId and colorHex are copied as they are.
     */
    private fun toAvatar(source: AvatarData): AvatarEntity = with(source) {
        AvatarEntity(
            name = name.orEmpty(),
            initial = initial.orEmpty(),
            userId = userId,
            colorHex = colorHex,
            urlPhoto = urlPhoto.orEmpty(),
        )
    }

    /**
     * The vendor is always converted through toVendorInfo, while tracking params are converted
     * only when present.
     */
    private fun toFound(source: FoundData): FoundEntity = with(source) {
        FoundEntity(
            title = title,
            vendor = toVendorInfo(vendor),
            trackingParams = trackingParams?.let { TrackingParamsMapper.toTrackingParams(it) },
        )
    }

    /**
     * Same shape as toSearch: title and url are copied and optional tracking params go through
     * TrackingParamsMapper.
     */
    private fun toLink(source: LinkData): LinkEntity = with(source) {
        LinkEntity(
            title = title,
            url = url,
            trackingParams = trackingParams?.let { TrackingParamsMapper.toTrackingParams(it) },
        )
    }

    /**
     * The deals list is copied as is. link is dereferenced without a null check, and its title and
     * url become the "view all" pair.
     */
    private fun toMainDeals(source: MainDealsData): MainDealsEntity = with(source) {
        MainDealsEntity(
            deals = items,
            viewAllTitle = link.title,
            viewAllUrl = link.url,
        )
    }

    /**
     * A missing items list stays null rather than becoming an empty list, so consumers must tell
     * "no menu sections" apart from "empty sections".
     */
    private fun toMenu(source: MenuData): MenuEntity = with(source) {
        MenuEntity(
            logoutButton = logoutButton?.let { toMenuItem(it) },
            items = items?.map { toMenuSection(it) },
        )
    }

    /**
     * Recursive: each submenu entry is mapped by this same method, so nesting depth follows the
     * data and stops at items whose submenu is null. Unlike most converters here, trackingParams
     * is copied raw and not passed through TrackingParamsMapper.
     */
    private fun toMenuItem(source: MenuItemData): MenuItemEntity = with(source) {
        MenuItemEntity(
            title = title,
            icon = icon,
            url = url,
            type = type,
            badge = badge,
            submenu = submenu?.map { toMenuItem(it) },
            trackingParams = trackingParams,
        )
    }

    /**
     * A section's children are plain menu items, so they share the recursive submenu handling of
     * toMenuItem.
     */
    private fun toMenuSection(source: MenuSectionData): MenuSectionEntity = with(source) {
        MenuSectionEntity(
            title = title,
            children = children?.map { toMenuItem(it) },
        )
    }

    /**
     * Used only by toVendorLayer; each of search and found is converted only when present.
     */
    private fun toOptions(source: OptionsData): OptionsEntity = with(source) {
        OptionsEntity(
            search = search?.let { toSearch(it) },
            found = found?.let { toFound(it) },
        )
    }

    /**
     * The link is copied unchanged.
     */
    private fun toPendingMessage(source: PendingMessageData): PendingMessageEntity = with(source) {
        PendingMessageEntity(
            title = title,
            link = link,
        )
    }

    /**
     * For each card kind this picks the first card in the list that carries it, and later cards
     * with the same kind are ignored. An empty list yields all three fields null. Example: cards
     * [A(quaneLix=null, vendorsManager=v1), B(quaneLix=q, vendorsManager=v2)] gives quaneLix from
     * B and vendorsManager v1 from A. elnoRiaCard ends up in guestLayer.
     */
    private fun toPreloadedCards(cards: List<PreloadedCardsData>): PreloadedCardsEntity =
        PreloadedCardsEntity(
            quaneLix = cards.firstOrNull { it.quaneLix != null }?.quaneLix?.let {
                // Kotlin resolves this toEntity among the imported extensions by the receiver's
                // type.
                it.toEntity()
            },
            vendorsManager = cards.firstOrNull { it.vendorsManager != null }?.vendorsManager?.let {
                VendorsManagerMapper.toMyVendors(it)
            },
            guestLayer = cards.firstOrNull { it.elnoRiaCard != null }?.elnoRiaCard?.toEntity(),
        )

    /**
     * Title and url are copied, and tracking params are converted only when present.
     */
    private fun toSearch(source: SearchData): SearchEntity = with(source) {
        SearchEntity(
            title = title,
            url = url,
            trackingParams = trackingParams?.let { TrackingParamsMapper.toTrackingParams(it) },
        )
    }

    /**
     * The data field rol becomes role. avatar reuses toAvatar, and menu is a flat list of menu
     * items, not sections, each still mapped recursively through toMenuItem.
     */
    private fun toUserData(source: UserDataData): UserDataEntity = with(source) {
        UserDataEntity(
            isLogged = isLogged,
            numMessages = numMessages,
            urlMessages = urlMessages,
            avatar = avatar?.let { toAvatar(it) },
            role = rol,
            profileUrl = profileUrl,
            name = name,
            menu = menu?.map { toMenuItem(it) },
        )
    }

    /**
     * A field-for-field copy of the category details, reached only from toFound.
     */
    private fun toVendorInfo(source: VendorInfoData): VendorInfoEntity = with(source) {
        VendorInfoEntity(
            categoryId = categoryId,
            categoryIcon = categoryIcon,
            categoryDescription = categoryDescription,
            categoryUrl = categoryUrl,
            categoryUrlTools = categoryUrlTools,
        )
    }

    /**
     * The tracking source here is the field trackingParamsData, not trackingParams as in the
     * sibling converters.
     */
    private fun toVendorLayer(source: VendorLayerData): VendorLayerEntity = with(source) {
        VendorLayerEntity(
            title = title,
            options = options?.let { toOptions(it) },
            link = link?.let { toLink(it) },
            trackingParams = trackingParamsData?.let { TrackingParamsMapper.toTrackingParams(it) },
        )
    }

    /**
     * A field-for-field copy, including the highlighted flag.
     */
    private fun toWebsite(source: WebsiteData): WebsiteEntity = with(source) {
        WebsiteEntity(
            title = title,
            url = url,
            displayUrl = displayUrl,
            highlighted = highlighted,
        )
    }

    /**
     * Unlike the other converters, carousel and button entities are always built, even when the
     * source carousel or button is null; their fields are then null. items is null when the
     * carousel or its item list is missing. Each item's link is always built too: a missing title
     * or url becomes an empty string, and trackingParams is copied raw.
     */
    private fun toWhatsNewLayer(source: WhatsNewLayerData): WhatsNewLayerEntity = with(source) {
        WhatsNewLayerEntity(
            title = title,
            subtitle = subtitle,
            carousel = WhatsNewLayerEntity.WhatsNewCarouselEntity(
                title = carousel?.title,
                items = carousel?.items?.map { itemData ->
                    WhatsNewLayerEntity.WhatsNewCarouselItemEntity(
                        name = itemData.name,
                        type = WhatsNewLayerEntity.WhatsNewCarouselItemEntity.WhatsNewLayoutType.values()
                            .find {
                                // The layout is converted with toInt and matched against each
                                // WhatsNewLayoutType value. find takes the first matching entry,
                                // and a null or unmatched layout gives a null type. For example, a
                                // layout converting to 3 selects the entry whose value is 3, if
                                // one exists.
                                it.value == itemData.layout?.toInt()
                            },
                        thumbDesktop = itemData.thumbDesktop,
                        thumbMobile = itemData.thumbMobile,
                        link = WhatsNewLayerEntity.WhatsNewCarouselItemEntity.WhatsNewCarouselLinkEntity(
                            title = itemData.link?.title.orEmpty(),
                            url = itemData.link?.url.orEmpty(),
                            trackingParams = itemData.link?.trackingParams,
                        ),
                    )
                },
            ),
            button = WhatsNewLayerEntity.WhatsNewButtonEntity(
                title = button?.title,
                url = button?.url,
            ),
        )
    }

    /**
     * The hired-vendor list and the button group are converted only when present, and a missing
     * list stays null.
     */
    private fun toVendorReviewsLayer(source: VendorReviewsLayerData): VendorReviewsLayerEntity =
        with(source) {
            VendorReviewsLayerEntity(
                vendorsTitle = vendorsTitle,
                vendors = vendors?.map { toHiredVendor(it) },
                title = title,
                subtitle = subtitle,
                buttons = buttons?.let { toButtons(it) },
                trackingParams = trackingParams?.let { TrackingParamsMapper.toTrackingParams(it) },
            )
        }

    /**
     * A field-for-field copy; tracking is passed through raw rather than through
     * TrackingParamsMapper.
     */
    private fun toHiredVendor(source: VendorReviewsLayerHiredVendorData): VendorReviewsLayerHiredVendorEntity =
        with(source) {
            VendorReviewsLayerHiredVendorEntity(
                name = name,
                image = image,
                categoryName = categoryName,
                url = url,
                tracking = tracking,
            )
        }

    /**
     * The main and close buttons are each optional and converted independently, so a group may
     * have either one, both or neither.
     */
    private fun toButtons(source: VendorReviewsLayerButtonGroupData): VendorReviewsLayerButtonGroupEntity =
        with(source) {
            VendorReviewsLayerButtonGroupEntity(
                main = main?.let { toButton(it) },
                close = close?.let { toButton(it) },
            )
        }

    /**
     * The only public converter besides toMainEntity; it turns a single button into its entity and
     * converts tracking params only when present.
     */
    fun toButton(source: VendorReviewsLayerButtonData): VendorReviewsLayerButtonEntity =
        with(source) {
            VendorReviewsLayerButtonEntity(
                title = title,
                url = url,
                trackingParams = trackingParams?.let { TrackingParamsMapper.toTrackingParams(it) },
            )
        }
}
