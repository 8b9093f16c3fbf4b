/*
 * Registers a Koin module that builds the home cards adapter and several screen view models. The
 * home cards adapter factory needs a caller-supplied HomeCardsDependencies parameter; most card
 * view models come from that holder, while config and analyticsUtils come from the graph. Each
 * viewModel entry resolves its use cases from other modules. Where an entry uses bind, consumers
 * can also request it by the interface type.
 */
package app.di5

import android.os.Build
import app.editprofile2.EditProfileViewModel
import app.editprofile2.EditProfileViewModelImpl
import app.editprofile2.EditProfileViewModelImplV2
import app.editprofile2.EditProfileViewModelV2
import app.feedback2.GiveFeedbackViewModelImpl
import app.sharecountdown.ShareCountdownViewModel
import app.sharecountdown.ShareCountdownViewModelImpl
import user.UserProvider
import budget.BudgetListener
import budget.BudgetViewModel
import com.bravatec.android.lib.android.extensions.appVersion
import com.bravatec.android.lib.android.extensions.getDeviceName
import flags.FeatureFlags
import homecards.HomeCardsAdapter
import homecards.HomeCardsDependencies
import java.util.Locale
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.bind
import org.koin.dsl.module

val coreModule = module {

    // A new adapter is created on every resolution, and the caller must pass HomeCardsDependencies
    // as a parameter. Arguments are wired by explicit parameter name, so a holder property can
    // feed a parameter whose name differs from it.
    factory { (homeDeps: HomeCardsDependencies) ->
        HomeCardsAdapter(
            isUserLogged = homeDeps.isUserLogged,
            homeScreenState = homeDeps.homeScreenState,
            config = get(),
            sharedViewModel = homeDeps.sharedViewModel,
            analyticsUtils = get(),
            toolsStatsCardViewModel = homeDeps.toolStatsProvider,
            myVendorViewModel = homeDeps.myVendorsCardViewModel,
            shopCardViewModel = homeDeps.shopCardViewModel,
            checkListCardViewModel = homeDeps.checkListCardViewModel,
            guestListCardViewModel = homeDeps.guestListCardViewModel,
            registryCardViewModel = homeDeps.registryCardViewModel,
            dressesCardViewModel = homeDeps.dressesCardViewModel,
            searchedVendorsCardViewModel = homeDeps.searchedVendorsViewModel,
            recommendedVendorsCardViewModel = homeDeps.recommendedVendorsCardViewModel,
            reviewAppCardViewModel = homeDeps.dressesDataFetcher,
            dealsViewModel = homeDeps.dealsViewModel,
            guestsAppCardViewModel = homeDeps.storeListCardViewModel,
            realWeddingCardViewModel = homeDeps.shareRealWeddingCardViewModel,
            reviewVendorsCardViewModel = homeDeps.reviewCardViewModel,
            weddingWebsiteViewModel = homeDeps.websitesCardViewModel,
            budgetCardViewModel = homeDeps.budgetListener,
            inboxCardViewModel = homeDeps.homeViewModel,
            communityCardViewModel = homeDeps.communityCardViewModel
        )
    }
    viewModel {
        // The unnamed get() calls are resolved by the types of the constructor's parameters in
        // order. The FeatureFlags value is read once, when the view model is created.
        EditProfileViewModelImpl(
            get(),
            get(),
            get(),
            get(),
            get<FeatureFlags>().isAppTrackingEnabled
        )
    } bind EditProfileViewModel::class
    viewModel {
        ShareCountdownViewModelImpl(
            getShareCountdownUC = get(),
            analyticsUtils = get()
        )
    } bind ShareCountdownViewModel::class


    // Receives the same FeatureFlags.isAppTrackingEnabled value as the first edit-profile view
    // model. It is read only at creation.
    viewModel {
        EditProfileViewModelImplV2(
            sharedEvents = get(),
            getRoleListUC = get(),
            getUserProfileUC = get(),
            saveUserprofileUC = get(),
            userProvider = get(),
            hasRolesPlanningAngGuest = get<FeatureFlags>().isAppTrackingEnabled
        )
    } bind EditProfileViewModelV2::class

    // Because of the bind, resolving BudgetListener returns this view model.
    viewModel {
        BudgetViewModel(
            budgetUseCase = get(),
            analyticsUtils = get()
        )
    } bind BudgetListener::class

    // The user id and device token are taken from the current user when the view model is created,
    // and a null token becomes an empty string. Locale.ROOT keeps the uppercased model name
    // independent of the device locale. There is no bind, so it is requested by its concrete type.
    viewModel {
        GiveFeedbackViewModelImpl(
            sendReviewUC = get(),
            userId = get<UserProvider>().currentUser().userId,
            appVersion = androidContext().appVersion,
            system = Build.VERSION.RELEASE,
            model = getDeviceName().uppercase(Locale.ROOT),
            deviceToken = get<UserProvider>().currentUser().deviceToken ?: ""
        )
    }

}
