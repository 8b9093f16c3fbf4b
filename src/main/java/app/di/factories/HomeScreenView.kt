/*
 * Gives implementers default screen behaviour built on three members they must supply: the
 * dependencies object, the home view model and a flag source. renderState switches view visibility
 * for each ScreenState. showVendorSearch opens the vendor search sheet only while a view-state
 * flag is still false. observeImages subscribes to two view-model streams that drive image
 * picking: one carries a request code that picks camera or gallery for an image slot, and the
 * other carries the picked intent and image type on to the gallery handler.
 */
package app.di.factories

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import app.bottomsheet.ImagePicker
import app.bottomsheet.ImageType
import app.bottomsheet.ImagesManager
import app.card.state.HomeScreenViewModel
import app.card.state.ScreenState
import app.homescreen.vendorsearch.VendorSearchFragment
import app.ui.feedback.OneShotEvent
import com.bravatec.android.lib.android.extensions.gone
import com.bravatec.android.lib.android.extensions.visible
import com.bravatec.android.lib.tracking.utils.DonutWorryTrackingFormatter
import databinding.HomeScreenBinding
import flags.FeatureFlags
import app.countdown.HomeScreenViewModel as HomeDependencies

interface HomeScreenView {

    /**
     * Passed as-is to the vendor search sheet and to the gallery handler, and holds the viewState
     * flag that gates showVendorSearch.
     */
    val dependencies: HomeDependencies

    val homeViewModel: HomeScreenViewModel

    val flagSystemManager: FeatureFlags

    fun renderState(binding: HomeScreenBinding, currentState: ScreenState) = binding.run {
        when (currentState) {
            is ScreenState.Loading -> {
                contentView.visible()
                loadingView.gone()
                moreMenu.hide()
            }

            is ScreenState.Success2, ScreenState.Empty -> {
                loadingView.visible()
                contentView.gone()
                moreMenu.hide()
                homeViewModel.backEvents.postValue(OneShotEvent(true))
            }

            is ScreenState.Error -> {
                // A null noInternet counts as a connected error, so the formatter receives true as
                // its first argument and showError receives false.
                val isNoInternet = currentState.noInternet ?: false
                val message = DonutWorryTrackingFormatter().formatNativeErrorMessage(
                    !isNoInternet,
                    "HomeScreenFragmentV2",
                    currentState.errorMessage
                )
                moreMenu.showError(isNoInternet, message)
                contentView.gone()
                loadingView.gone()
            }

            else -> Unit
        }
    }

    fun showVendorSearch(
        activity: FragmentActivity,
        lifecycleOwner: LifecycleOwner,
        behavior: VendorSearchFragment.ProfileSource
    ) {
        // The flag is set before the sheet is shown and nothing here resets it, so repeated calls
        // open the sheet once until other code clears vendorSearchShown.
        if (!dependencies.viewState.vendorSearchShown) {
            dependencies.viewState.vendorSearchShown = true
            // The sheet is created with the same dependencies object and shown through a fresh
            // transaction from the activity's support fragment manager, tagged
            // vendor_search_fragment.
            VendorSearchFragment.create(
                dependencies,
                behavior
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
        // Codes come in pairs per slot: odd codes request camera permission and even codes launch
        // the gallery. For example, 703 asks for camera permission for USER_AVATAR and 704 opens
        // the gallery for it. Null events and any other code do nothing.
        homeViewModel.badgeCount.observe(lifecycleOwner) { event ->
            event?.consume { val requestCode = this
                // Opens the camera or the gallery for the image slot matching the request code
                when (requestCode) {
                    701 -> {
                        ImagePicker.requestCameraPermissions(activity, hscImagesManager, ImageType.COVER)
                    }

                    702 -> {
                        ImagePicker.launchGalleryPicker(activity, hscImagesManager, ImageType.COVER)
                    }

                    703 -> {
                        ImagePicker.requestCameraPermissions(activity, hscImagesManager, ImageType.USER_AVATAR)
                    }

                    704 -> {
                        ImagePicker.launchGalleryPicker(activity, hscImagesManager, ImageType.USER_AVATAR)
                    }

                    705 -> {
                        ImagePicker.requestCameraPermissions(
                            activity,
                            hscImagesManager,
                            ImageType.PARTNER_AVATAR
                        )
                    }

                    706 -> {
                        ImagePicker.launchGalleryPicker(
                            activity,
                            hscImagesManager,
                            ImageType.PARTNER_AVATAR
                        )
                    }
                }
            }
        }
        // The intent and its image type arrive as one pair and are passed to the handler
        // unchanged.
        homeViewModel.intentEvents.observe(lifecycleOwner) { event ->
            event?.consume { val pair = this
                // Delegates the picked image result to the image picker's gallery handler
                val (intent, imageType) = pair
                ImagePicker.handleGalleryResult(
                    dependencies,
                    intent,
                    imageType
                )
            }
        }
    }

    companion object Default
}
