package core

import androidx.test.core.app.ApplicationProvider
import app.account.di.accountModules
import core.di.coreModules
import net.wellavik.launcher.TestWellavikApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.logger.Level
import org.koin.core.logger.Logger
import org.robolectric.RobolectricTestRunner

/** The app's start loads the first-commit modules (app/di4, app/di13, viewmodel/di, app/di/selmenix) as the only bindings of their types. */
@RunWith(RobolectricTestRunner::class)
class StartBindingsTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun noModuleOfTheStartBindsTheirTypesAgain() {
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
        }
        val types = listOf(
            usersettings.UserSettingsActions::class, user.notifications.NotificationsSettingsViewModel::class,
            app.deals4.DealsUseCase::class, app.domain.item.ItemFetcher::class, app.deals3.DealsRepository::class, deals.DealsRepository::class,
            app.login.LoginActions::class, app.registration.RegistrationContract::class, presentation.ResetPasswordRepository::class,
            checklist.taskdetail2.TaskDetailView::class, checklist.state.TasksViewModel::class, checklist.view.ChecklistPresenter::class,
            checklist.taskview.ManageTaskView::class, checklist.expense.AddNewExpenseView::class, expenses.ExpensesViewContract::class,
            norlaza.NorlaZaContract::class, adapters.ReviewState::class, app.checklist.searchtasks.adapter.SheetState::class,
        )
        println(overrides.joinToString("\n"))
        assertEquals(emptyList<String>(), overrides.filter { line -> types.any { line.contains("'${it.java.name}:") } })
    }
}
