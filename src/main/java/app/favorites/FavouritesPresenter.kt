/*
 * Loads a FavouriteGroup from the injected repository on the IO scheduler and turns it into a flat
 * list for the view, or reports an error to the optional ProviderErrorView. showFavourites or
 * loadFavourites starts the request. The result comes back on the main scheduler and goes either
 * to handleFavouriteGroup and then populateItems, or to showFailure. The shared items list is read
 * by position through getFavouritesCount and getFavourite, and it stays null until a valid
 * response arrives. Each subscription joins compositeDisposable, which onCleared releases.
 */
package app.favorites

import app.core.rx.DefaultSchedulingSubscriber
import app.core.rx.SchedulingSubscriber
import app.webview3.NativeChatTracker
import com.bravatec.android.lib.android.network.NetworkManager
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import com.bravatec.android.lib.tracking.utils.DonutWorryTrackingFormatter
import io.reactivex.rxjava3.kotlin.addTo
import net.wellavik.launcher.models.Link
import net.wellavik.launcher.presentation.screens.providers.favorites.model.FavouriteGroup
import net.wellavik.launcher.presentation.screens.providers.favorites.model.FavouriteGroup.Favourite
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import providers.FavouritesView
import providers.ProviderErrorView
import repository.FavouritesRepository
import viewmodel.BaseViewModel
import java.util.concurrent.CopyOnWriteArrayList

class FavouritesPresenter(private val view: ProviderErrorView?, analyticsUtils: AnalyticsUtils) :
    NativeChatTracker(analyticsUtils), FavouritesView, KoinComponent, BaseViewModel, SchedulingSubscriber by DefaultSchedulingSubscriber() {

    private val repository: FavouritesRepository by inject()
    private val networkManager: NetworkManager by inject()
    /**
     * Once loaded, index 0 is a header and the last index is a button entry, with the favourites
     * between them. For example, 3 favourites give a size of 5.
     */
    var items: CopyOnWriteArrayList<Favourite>? = null


    override fun onCleared() {
        dispose()
    }

    override fun showFavourites() {
        // Content is hidden before the request starts. Success and failure paths report back
        // through the view afterwards.
        view?.hideContent()
        repository.get<FavouriteGroup>(FavouriteGroup::class)
            .subscribeOn(ioScheduler)
            .observeOn(mainScheduler)
            .subscribe(
                { result ->
                    when (result) {
                        is Success -> {
                            handleFavouriteGroup(result.value)
                        }
                        is Failure -> {
                            // A Failure carries a Throwable, which showFailure sorts into a
                            // connection problem or some other error.
                            showFailure(result.error)
                        }
                    }
                }
            )
            .addTo(compositeDisposable = compositeDisposable)
    }

    fun loadFavourites() {
        showFavourites()
    }

    override fun getFavouritesCount(): Int {
        // Returns 0 until a valid response has populated items.
        return items?.size ?: 0
    }

    override fun getFavourite(position: Int): Favourite? {
        // Valid positions run from 0 to size-1, so with a size of 5, position 5 or -1 gives null
        // instead of throwing.
        if (position < 0 || items == null || position > items!!.size -1) {
            return null
        }
        return items?.get(position)
    }

    override fun openFavouriteUrl(url: String?) {
        view?.openErrorUrl(url)
    }

    private fun handleFavouriteGroup(response: FavouriteGroup) {
        // An invalid response leaves items untouched, so the previously loaded list is still
        // served to the view.
        if (response.isValidResponse) {
            view?.dismissError()
            with(response) {
                populateItems(sectionTitle, totalItems, button, items.orEmpty())
            }
        } else {
            // The noInternet flag is false here because the response arrived and only failed
            // validation.
            showErrorState(false, "Error: IsValidResponse: ${response.isValidResponse}")
        }
    }

    private fun populateItems(
        title: String?,
        number: Int?,
        button: Link?,
        items: List<Favourite>
    ) {
        // A fresh list replaces the old one, so entries from an earlier load are never mixed in.
        this.items = CopyOnWriteArrayList()
        // Add header item
        this.items?.add(Favourite(sectionTitle = title, sectionNumber = number))
        // Add all items
        items.ifEmpty { null }?.let { this.items?.addAll(it) }
        // Add button item
        this.items?.add(Favourite(buttonTitle = button?.title, buttonUrl = button?.url))

        view?.hideLoading()
        view?.showRetry()
        view?.showLoading()
    }

    fun showFailure(error: Throwable?) {
        error?.printStackTrace()
        val noInternet = networkManager.isConnectionException(error)
        // The formatter receives the inverse of the connection flag. A null error contributes an
        // empty message.
        showErrorState(
            noInternet,
            DonutWorryTrackingFormatter().formatNativeErrorMessage(
                !noInternet,
                ERROR_NATIVE_CONTEXT,
                if (error != null) error.message else ""
            )
        )
    }

    private fun showErrorState(noInternet: Boolean, formatErrorMessage: String) {
        view?.showError(noInternet, formatErrorMessage)
        view?.showLoading()
    }

    companion object {
        /**
         * This is the context label passed to the error formatter for every failure from this
         * presenter.
         */
        private const val ERROR_NATIVE_CONTEXT = "FavouritesPresenter"
    }
}
