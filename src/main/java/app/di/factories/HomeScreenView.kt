package app.di.factories

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import app.bottomsheet.ImagePicker
import app.bottomsheet.ImageType
import app.bottomsheet.ImagesManager
import app.card.state.HomeScreenViewModel
import app.card.state.ScreenState
import app.homescreen.vendorsearch.ProfileSource
import app.ui.feedback.OneShotEvent
import com.bravatec.android.lib.android.extensions.gone
import com.bravatec.android.lib.android.extensions.visible
import com.bravatec.android.lib.tracking.utils.DonutWorryTrackingFormatter
import databinding.HomeScreenBinding
import flags.FeatureFlags
import home.HomeDependencies

interface HomeScreenView {

    fun getDependencies(): HomeDependencies

    fun getHomeViewModel(): HomeScreenViewModel

    fun getFlagSystemManager(): FeatureFlags

    /**
     * Each branch sets both contentView and loadingView, so the result never depends on the
     * previous state.
     */
    fun HomeScreenBinding.renderState(currentState: ScreenState) {
        when (currentState) {
            is ScreenState.Loading -> {
                contentView.visible()
                loadingView.gone()
                moreMenu.resetMenu()
            }

            is ScreenState.Success2, ScreenState.Empty -> {
                // Success2 and Empty are handled alike, and only these two post a back event to
                // the view model.
                loadingView.visible()
                contentView.gone()
                moreMenu.resetMenu()
                getHomeViewModel().backEvents.postValue(OneShotEvent(true))
            }

            is ScreenState.Error -> {
                // A null noInternet counts as false, so the formatter gets true for every other
                // error.
                val isNoInternet = currentState.noInternet ?: false
                val message = DonutWorryTrackingFormatter().formatNativeErrorMessage(
                    !isNoInternet,
                    "HomeScreenFragmentV2",
                    currentState.errorMessage
                )
                moreMenu.setMenuState(isNoInternet, message)
                contentView.gone()
                loadingView.gone()
            }
        }
    }

    fun showVendorSearch(
        activity: FragmentActivity,
        lifecycleOwner: LifecycleOwner,
        behavior: ProfileSource.Behavior
    ) {
        // The viewState flag makes later calls a no-op until vendorSearchShown is cleared, so
        // repeated triggers show only one dialog.
        if (!getDependencies().viewState.vendorSearchShown) {
            // The flag is set before the dialog is built, so a call made while it is being shown
            // is skipped too.
            getDependencies().viewState.vendorSearchShown = true
            ProfileSource.newInstance(
                getDependencies(),
                lifecycleOwner,
                behavior,
                getFlagSystemManager().apiBaseUrl
            )
                .show(
                    activity.supportFragmentManager.beginTransaction(),
                    "vendor_search_fragment"
                )
        }
    }

    fun observeImages(
        activity: Activity,
        lifecycleOwner: LifecycleOwner,
        hscImagesManager: ImagesManager
    ) {
        // Request codes other than 701 to 706 are consumed but open nothing.
        getHomeViewModel().getBadgeCount().observe(lifecycleOwner) { event ->
            event?.consume { requestCode ->
                // Opens the camera or the gallery for the image slot matching the request code
                when (requestCode) {
                    701 -> {
                        ImagePicker.utils.openCamera(activity, hscImagesManager, ImageType.COVER)
                    }

                    702 -> {
                        ImagePicker.utils.openGallery(activity, hscImagesManager, ImageType.COVER)
                    }

                    703 -> {
                        ImagePicker.utils.openCamera(activity, hscImagesManager, ImageType.USER_AVATAR)
                    }

                    704 -> {
                        ImagePicker.utils.openGallery(activity, hscImagesManager, ImageType.USER_AVATAR)
                    }

                    705 -> {
                        ImagePicker.utils.openCamera(
                            activity,
                            hscImagesManager,
                            ImageType.PARTNER_AVATAR
                        )
                    }

                    706 -> {
                        ImagePicker.utils.openGallery(
                            activity,
                            hscImagesManager,
                            ImageType.PARTNER_AVATAR
                        )
                    }
                }
            }
        }
        // The intent and its image type arrive as one pair and are passed to handleIntent
        // unchanged.
        getHomeViewModel().getIntentEvents().observe(lifecycleOwner) { event ->
            event?.consume { pair ->
                // Delegates the picked image result to the dependencies' handleIntent
                val (intent, imageType) = pair
                getDependencies().handleIntent(
                    intent = intent,
                    imageType = imageType
                )
            }
        }
    }

    companion object Default
}
