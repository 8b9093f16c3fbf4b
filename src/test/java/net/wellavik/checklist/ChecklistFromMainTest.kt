package net.wellavik.checklist

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.navigation.PlannerNavigationController
import checklist.managetask.ManageTaskFragment
import checklist.taskdetail.TaskDetailFragment
import checklist3.ChecklistFragment
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import core.tree
import net.wellavik.launcher.R
import net.wellavik.launcher.presentation.screens.main.MainActivity
import net.wellavik.launcher.shell.giveDeviceId
import net.wellavik.launcher.shell.openMainFromLauncher
import postponed.dialog.PostponedTaskDialog
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChecklistFromMainTest {

    @After
    fun tearDown() {
        stopKoin()
        FirebaseRemoteConfig.reset()
    }

    private fun tabs() = GlobalContext.get().get<PlannerNavigationController>()

    private fun main(): MainActivity {
        nativeChecklist()
        giveDeviceId()
        return openMainFromLauncher()
    }

    /** The checklist the router opens for its link, laid out. */
    private fun MainActivity.checklist(): ChecklistFragment {
        handleLaunchUrl("https://marriageplanner.example/tools/Checklist/")
        waitUntil { (tabs().currentScreen as? ChecklistFragment)?.view != null }
        return tabs().currentScreen as ChecklistFragment
    }

    private fun ChecklistFragment.list() = requireView().findViewById<RecyclerView>(R.id.checklistList).apply {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 4000)
    }

    private fun ChecklistFragment.viewWithText(text: String): View? =
        list().tree().filterIsInstance<TextView>().firstOrNull { it.text.toString() == text }

    /** The list's row (a direct child of the list) that shows [text]. */
    private fun ChecklistFragment.row(text: String): View =
        generateSequence<View>(viewWithText(text)) { it.parent as? View }.first { it.parent is RecyclerView }

    @Test
    fun aTappedTaskOpensItsDetail() {
        val cake = checklistServer().task("Order the cake")
        val list = main().checklist()
        waitUntil { list.viewWithText("12 months before") != null }
        afterTapGuard()
        list.row("12 months before").performClick()
        waitUntil { list.viewWithText("Order the cake") != null }
        afterTapGuard()
        list.row("Order the cake").performClick()
        waitUntil { (tabs().currentScreen as? TaskDetailFragment)?.view?.findViewById<TextView>(R.id.task_detail_title)?.text?.toString() == cake.title }
    }

    @Test
    fun theAddTaskLinkOpensTheTaskFormFromAnotherTab() {
        val main = main()
        main.tabLayout.getTabAt(1)!!.select()
        waitUntil { tabs().currentIndex == 1 }
        main.handleLaunchUrl("https://marriageplanner.example/tools/Checklist/#checklistAddNewTaskRef")
        waitUntil { main.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.any { it is ManageTaskFragment } }
    }

    @Test
    fun thePostponedBannerOpensThePostponedTasks() {
        val server = checklistServer()
        server.task("Order the cake")
        server.postponed += listOf("Send the invitations", "Book the photographer")
        val list = main().checklist()
        waitUntil { list.viewWithText("See them") != null }
        afterTapGuard()
        list.viewWithText("See them")!!.performClick()
        waitUntil { list.childFragmentManager.fragments.any { it is PostponedTaskDialog } }
    }
}
