package app.countdown

import android.net.Uri
import app.card.state.ScreenState
import app.homescreen.vendorsearch.VendorSearchFragment
import app.vendorreviews.VendorReviewsLayer
import net.wellavik.launcher.presentation.homescreen.model.alert.Alert
import net.wellavik.launcher.presentation.homescreen.model.menu.Menu
import net.wellavik.launcher.presentation.homescreen.model.offer.SpecialOffer
import net.wellavik.launcher.presentation.homescreen.model.vendorLayer.VendorLayer
import whatsnew.WhatsNewLayer
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import app.bottomsheet.ImageType
import net.wellavik.launcher.presentation.homescreen.model.menu.MenuGroup
import app.ui.feedback.OneShotEvent
import net.wellavik.domain.homescreen.vendorsearch.model.VendorSearchItemEntity

/**
 * The home screen's header state that the home view model holds (app/di2/AppModules.kt makes one
 * per view model) and hands to the edit profile dialog: the couple's avatars and the avatar taps.
 * It is the view model's one view state: V1's screen (app/countdown/HomeScreenFragment.kt) reads it
 * as `events`, the image picker and the bottom sheet as `getViewState()`. No file of the tree holds
 * it: written from its callers.
 */
class HomeScreenState {
    val userInitial = MutableLiveData<String?>()
    val userColor = MutableLiveData<Int?>()
    val userImageUrl = MutableLiveData<String?>()
    val isUserAvatarLoading = MutableLiveData(false)
    val partnerInitial = MutableLiveData<String?>()
    val partnerColor = MutableLiveData<Int?>()
    val partnerImageUrl = MutableLiveData<String?>()
    val isPartnerAvatarLoading = MutableLiveData(false)

    /** An avatar tapped in the profile dialog: the home screen picks its image. */
    val avatarClickEvent = MutableLiveData<OneShotEvent<ImageType>>()

    /** Whether the edit profile dialog is showing. */
    val userProfileVisible = MutableLiveData(false)

    fun setUserProfileVisible(visible: Boolean) {
        userProfileVisible.value = visible
    }

    /** V1's screen's and the legacy edit dialog's name for the same. */
    var isEditProfileShown: Boolean
        get() = userProfileVisible.value == true
        set(shown) = setUserProfileVisible(shown)

    /** Closes the legacy edit dialog. */
    val dismissEvent = MutableLiveData<OneShotEvent<Boolean>>()

    // The couple's profile as the legacy edit (accessibility/EditProfileViewModel.kt) loads and
    // edits it; the avatars are the ones above under that view model's names.
    val backgroundPhoto = MutableLiveData<String?>()
    val ownerName = MutableLiveData<String?>()
    val ownerRole = MutableLiveData<String?>()
    val ownerAvatarColor get() = userColor
    val ownerAvatarInitial get() = userInitial
    val ownerAvatarUrl get() = userImageUrl
    val partnerName = MutableLiveData<String?>()
    val partnerRole = MutableLiveData<String?>()
    val partnerAvatarColor get() = partnerColor
    val partnerAvatarInitial get() = partnerInitial
    val partnerAvatarUrl get() = partnerImageUrl
    val venueName = MutableLiveData<String?>()
    val selectedVenue = MutableLiveData<VendorSearchItemEntity?>()
    val venueCategoryId = MutableLiveData<String?>()
    val venueCategoryDescription = MutableLiveData<String?>()
    val venueCategoryIcon = MutableLiveData<String?>()
    val venueCategoryUrl = MutableLiveData<String?>()

    // The venue picker's (app/homescreen/vendorsearch/VendorSearchViewModel.kt) names for the venue
    // above: its pick and the venue's category, which it searches in.
    val selectedVendor get() = selectedVenue
    val categoryId get() = venueCategoryId
    val categoryDescription get() = venueCategoryDescription
    val categoryIcon get() = venueCategoryIcon
    val categoryUrl get() = venueCategoryUrl

    /** Closes the venue picker. */
    val backEvent = MutableLiveData<OneShotEvent<Boolean>>()

    /** The picker's venue category is to be edited on its page. */
    val editProfileEvent = MutableLiveData<OneShotEvent<Boolean>>()

    // The card feed's header card (homecards/HomeCardsAdapter.kt) and its unread-messages card.
    val headerPhotoVisible = MutableLiveData(false)
    val headerTitle = MutableLiveData<String?>()
    val headerSubtitle = MutableLiveData<String?>()
    val headerPhotoUrl = MutableLiveData<String?>()
    val headerDescription = MutableLiveData<String?>()
    val headerButtonText = MutableLiveData<String?>()
    val unreadMessages = MutableLiveData<String?>()

    /** A profile edit was saved. */
    val successMessageEvent = MutableLiveData<OneShotEvent<Boolean>>()

    // The card-based home screen's (app/di/factories/HomeScreenFragment.kt): what it shows and the
    // requests its view model (homeviewmodel.HomeScreenViewModel) posts for it to act on.
    val screenState = MutableLiveData<OneShotEvent<ScreenState>>()
    val urlToOpen = MutableLiveData<String?>()
    val specialOffer = MutableLiveData<OneShotEvent<SpecialOffer>>()
    val vendorSearchOrigin = MutableLiveData<OneShotEvent<VendorSearchFragment.ProfileSource>>()
    var vendorSearchShown = false
    val messagesVisibleEvent = MutableLiveData<OneShotEvent<Boolean>>()
    val badgeVisibleEvent = MutableLiveData<OneShotEvent<Boolean>>()
    val toastMessage = MutableLiveData<OneShotEvent<Pair<String, Int>>>()
    val alert = MutableLiveData<Alert>()
    val accountSetupRequest = MutableLiveData<OneShotEvent<Boolean>>()
    val cropRequest = MutableLiveData<OneShotEvent<Pair<Uri?, Int>>>()
    val celebrationEvent = MutableLiveData<OneShotEvent<Boolean>>()
    val refreshEvent = MutableLiveData<OneShotEvent<Boolean>>()
    val bottomBarVisible = MutableLiveData<Boolean>()
    val homeVisible = MutableLiveData<Boolean>()
    val guestLayerEvent = MutableLiveData<OneShotEvent<Boolean>>()
    val websiteLayer = MutableLiveData<OneShotEvent<WhatsNewLayer?>>()
    val subtitle = MutableLiveData<String?>()
    val widgetIntent = MutableLiveData<Boolean>()
    val hasPendingMessages = MutableLiveData<Boolean>()
    val coupleName = MutableLiveData<String?>()
    val weddingDate = MutableLiveData<String?>()
    val countdownText = MutableLiveData<String?>()
    val unreadCount = MutableLiveData<Int?>()
    val taskCreated = MutableLiveData<Boolean>()
    val vendorLayer = MutableLiveData<OneShotEvent<VendorLayer>>()
    val soldeTroLayer = MutableLiveData<OneShotEvent<VendorReviewsLayer>>()
    val imageUploading = MutableLiveData<Boolean>()
    val menu = MutableLiveData<OneShotEvent<Menu?>>()
    val profileUrl = MutableLiveData<String?>()
    val messagesUrl = MutableLiveData<String?>()
    val websiteTitle = MutableLiveData<String?>()
    val websiteUrl = MutableLiveData<String?>()

    // The photo being picked for the cover or an avatar (app/bottomsheet/ImagePicker.kt).
    private var imageUri: Uri? = null

    fun setImageUri(uri: Uri?) { imageUri = uri }
    fun getImageUri(): Uri? = imageUri
    /** The picked image saved to the cache, with its code (13001 cover, 13002 user, 13003 partner): the home crops it. */
    fun getImageSelectedEvent() = cropRequest

    // The V1 screen's bottom sheet (app/bottomsheet/BottomSheetController.kt): whether the couple
    // has no wedding date to count to, the sheet scrolled to its end, hidden or closed, and the
    // toolbar's title shown dark over the expanded sheet.
    private val noMarried = MutableLiveData<Boolean>()
    private val scrolledToEnd = MutableLiveData<Boolean>()
    private val sheetHidden = MutableLiveData<Boolean>()
    private val sheetCollapsed = MutableLiveData<Boolean>()
    val titleDark = MutableLiveData<Boolean>()

    fun noMarriedState() = noMarried
    fun scrollEnd() = scrolledToEnd
    fun hiddenFlag() = sheetHidden
    fun collapsedFlag() = sheetCollapsed
    fun setTitleDark(dark: Boolean) {
        titleDark.value = dark
    }

    // V1's screen's names (app/countdown/HomeScreenFragment.kt) for the requests above that the
    // card-based screen reads under its own.
    val toast get() = toastMessage
    val cropImage get() = cropRequest
    val konfetti get() = celebrationEvent
    val guestLayer get() = guestLayerEvent
    val weddingWebsiteLayer get() = websiteLayer
    val vendorSearch get() = vendorSearchOrigin
    val imageSourceRequest get() = avatarClickEvent
    val imageLoading get() = imageUploading
    val badgeCount get() = unreadCount
    var isVendorSearchShown: Boolean
        get() = vendorSearchShown
        @JvmName("markVendorSearchShown") set(shown) { vendorSearchShown = shown }

    /** A card's vendor category picked on V1's screen: the venue picker searches in it. */
    val selectedCategoryId get() = venueCategoryId
    val selectedCategoryName get() = venueCategoryDescription
    val selectedCategorySlug get() = venueCategoryIcon
    val selectedCategoryGroup get() = venueCategoryUrl

    /** A page the home is asked to open (the view model's openUrl). */
    val openUrl = MutableLiveData<OneShotEvent<String?>>()

    fun setBottomNavigationVisible(visible: Boolean) {
        bottomBarVisible.value = visible
    }

    // What V1's screen alone acts on: its header's message, the user menu, the tools sheet, the
    // layers over the home, reload and sync requests, the tabs, a deep link and the consent centre.
    val headerMessage = MutableLiveData<String?>()
    val openUserMenu = MutableLiveData<OneShotEvent<Boolean>>()
    val closeUserMenu = MutableLiveData<OneShotEvent<Boolean>>()
    val userMenuVisible = MutableLiveData<Boolean>()
    val menuGroups = MenuGroups()
    val editProfile = MutableLiveData<OneShotEvent<Boolean>>()
    val expandBottomSheet = MutableLiveData<OneShotEvent<Boolean>>()
    val collapseBottomSheet = MutableLiveData<OneShotEvent<Boolean>>()
    val resetHeader = MutableLiveData<OneShotEvent<Boolean>>()
    val hideLayer = MutableLiveData<OneShotEvent<Boolean>>()
    val reloadHome = MutableLiveData<OneShotEvent<Boolean>>()
    val syncHome = MutableLiveData<OneShotEvent<Boolean>>()
    val showTabs = MutableLiveData<OneShotEvent<Boolean>>()
    val refreshing = MutableLiveData<Boolean>()
    val deepLink = MutableLiveData<String?>()
    val consent = MutableLiveData<OneShotEvent<Boolean>>()

    /** The user menu's groups, which its adapter shows; observers hear when they are replaced. */
    class MenuGroups : ArrayList<MenuGroup>() {
        private val updates = MutableLiveData<List<MenuGroup>>()

        private fun changed() = updates.postValue(ArrayList(this))

        override fun add(element: MenuGroup) = super.add(element).also { changed() }
        override fun add(index: Int, element: MenuGroup) { super.add(index, element); changed() }
        override fun addAll(elements: Collection<MenuGroup>) = super.addAll(elements).also { changed() }
        override fun addAll(index: Int, elements: Collection<MenuGroup>) = super.addAll(index, elements).also { changed() }
        override fun set(index: Int, element: MenuGroup) = super.set(index, element).also { changed() }
        override fun removeAt(index: Int) = super.removeAt(index).also { changed() }
        override fun remove(element: MenuGroup) = super.remove(element).also { changed() }
        override fun removeAll(elements: Collection<MenuGroup>) = super.removeAll(elements).also { changed() }
        override fun retainAll(elements: Collection<MenuGroup>) = super.retainAll(elements).also { changed() }
        override fun clear() { super.clear(); changed() }

        fun observeQueue(owner: LifecycleOwner, observer: (List<MenuGroup>) -> Unit) =
            updates.observe(owner) { observer(it) }
    }
}
