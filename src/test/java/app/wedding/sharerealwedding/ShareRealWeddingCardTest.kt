package app.wedding.sharerealwedding

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.card.state.ScreenState
import app.realwedding.RealWeddingShareRepositoryImpl
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.Serializable
import net.wellavik.data.network.services.RealWeddingService
import net.wellavik.launcher.TestWellavikApplication
import net.wellavik.stubs.server.PaymentsHandler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

@RunWith(RobolectricTestRunner::class)
class ShareRealWeddingCardTest {

    private val app = ApplicationProvider.getApplicationContext<TestWellavikApplication>()
    private val scripts = mutableListOf<String>()
    private val analytics = object : AnalyticsUtils {
        override fun track(event: String, parameters: Map<String, Serializable>?) = Unit
        override fun loadTrackingWebView(url: String, headers: Map<String, String>, userAgent: String?, onLoaded: (() -> Unit)?) = Unit
        override fun reloadTrackingWebView() = Unit
        override fun trackInWebView(javascript: String, callback: ((String) -> Unit)?) { scripts += javascript }
        override fun getTrackingWebViewUserAgent() = ""
    }

    @After
    fun tearDown() = stopKoin()

    private fun viewModel(): ShareRealWeddingCardViewModelImpl {
        val service = Retrofit.Builder().baseUrl(app.server.url + "/")
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava3CallAdapterFactory.createSynchronous())
            .build().create(RealWeddingService::class.java)
        return ShareRealWeddingCardViewModelImpl(RealWeddingShareRepositoryImpl(service), analytics)
    }

    private fun awaitState(vm: ShareRealWeddingCardViewModelImpl, done: (ScreenState) -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (vm.state.value?.value?.let(done) != true && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    @Test
    fun loadsTheShareCardFromTheApiAndTracksItsShow() {
        val vm = viewModel()
        vm.get()
        awaitState(vm) { it == ScreenState.Loading }

        val card = vm.resultLiveData.value!!.value
        assertEquals("Share your wedding", card.title)
        assertEquals("/share-wedding", card.buttonUrl)
        assertEquals("/img/share@2x.jpg", card.backgroundRetina)
        assertEquals(listOf("ga_trackEventAll('home', 'show', 'shareCard', 1, 0);"), scripts)
        assertTrue(app.server.log.any { it.startsWith("GET /tools/shareNordeBex") })
    }

    @Test
    fun aFailedLoadShowsTheErrorState() {
        app.server.handler<PaymentsHandler>().shareCard = mapOf("title" to listOf("not text"))
        val vm = viewModel()
        vm.get()
        awaitState(vm) { it is ScreenState.Error }

        assertTrue(vm.state.value!!.value is ScreenState.Error)
        assertTrue(scripts.isEmpty())
    }
}
