package core

import androidx.test.core.app.ApplicationProvider
import app.account.di.accountModules
import core.di.coreModules
import net.wellavik.launcher.TestWellavikApplication
import androidx.appcompat.app.AppCompatActivity
import app.card.state.HomeScreenViewModel
import app.ui.preloadedcards.PreloadedCardsActions
import homescreen.adapter.HomeScreenCardAdapter
import org.junit.After
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.robolectric.Robolectric
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.logger.Level
import org.koin.core.logger.Logger
import org.robolectric.RobolectricTestRunner
import conversation.ConversationActions
import inbox.conversation.ui.MessageListAdapter
import inbox.viewmodel.InboxViewModel
import viewmodel.PickerViewModel

/** The app's start binds each type once: no module of the start overrides another's definition (the first-commit modules app/di4, app/di13, viewmodel/di, app/di/checklist, app/di2 among them). */
@RunWith(RobolectricTestRunner::class)
class StartBindingsTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun noTypeIsBoundTwiceAtStart() {
        val application = ApplicationProvider.getApplicationContext<TestWellavikApplication>()
        stopKoin()
        val overrides = mutableListOf<String>()
        startKoin {
            logger(object : Logger(Level.WARNING) {
                override fun display(level: Level, msg: String) { if (msg.startsWith("(+) override")) overrides += msg }
            })
            androidContext(application)
            modules(application.appModules())
            modules(coreModules(application))
            modules(accountModules(application))
        }.koin.let { koin -> koin.loadModules(listOf(application.homeCardsModule(koin))) }
        assertEquals(emptyList<String>(), overrides)
    }

    /** The inbox's module (flipper/di/AppModule.kt) resolves from the start: the search dialog's view model, the conversation's list and payment. */
    @Test
    fun inboxBindingsResolveFromTheStart() {
        ApplicationProvider.getApplicationContext<TestWellavikApplication>()
        val koin = GlobalContext.get()
        assertTrue(koin.get<PickerViewModel>(named("inbox_search")) is InboxViewModel)
        koin.get<MessageListAdapter>()
        assertTrue(koin.get<ConversationActions> { parametersOf(7, 3) } is conversation.ConversationViewModel)
    }

    /** The vendors' data module (app/di9/ModuleKt.kt) resolves from the start, on the one directory repository. */
    @Test
    fun vendorsDataBindingsResolveFromTheStart() {
        ApplicationProvider.getApplicationContext<TestWellavikApplication>()
        val koin = GlobalContext.get()
        assertTrue(koin.get<vendor2.ProviderRepository>() === koin.get<vendor2.ProviderRepository>())
        assertTrue(koin.get<messages.MessagesRepository>() is messages.MessagesRepositoryImpl)
        koin.get<app.vendor.search.VendorSearchRepository>()
        koin.get<profile.ProfileCache>()
    }

    /** Each definition of the home cards' module (app/di2) resolves from the app's start, the V1 feed's binder and adapter with the parameters the V1 screen gives. */
    @OptIn(KoinInternalApi::class)
    @Test
    fun theHomeCardsBindingsResolveAtStart() {
        val application = ApplicationProvider.getApplicationContext<TestWellavikApplication>()
        val koin = GlobalContext.get()
        val owner = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val cardsViewModel = HomeScreenViewModel()
        val binder = koin.get<PreloadedCardsActions>(named("hscFactoryV1")) { parametersOf(owner, cardsViewModel) }
        val unresolved = application.homeCardsModule(koin).mappings.values.map { it.beanDefinition }.distinct().filter { definition ->
            val parameters = when {
                definition.qualifier == named("hscFactoryV1") -> parametersOf(owner, cardsViewModel)
                definition.primaryType == HomeScreenCardAdapter::class -> parametersOf(binder)
                else -> parametersOf()
            }
            runCatching { koin.get<Any>(definition.primaryType, definition.qualifier) { parameters } }.isFailure
        }
        assertEquals(emptyList<Any>(), unresolved)
    }
}
