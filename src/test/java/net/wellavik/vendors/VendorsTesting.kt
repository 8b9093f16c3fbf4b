package net.wellavik.vendors

import android.os.Looper
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import app.navigation.PlannerNavigationController
import app.tabs2.ProvidersHubFragment
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import net.wellavik.launcher.TestWellavikApplication
import net.wellavik.launcher.presentation.screens.main.MainActivity
import net.wellavik.launcher.shell.giveDeviceId
import net.wellavik.launcher.shell.openMainFromLauncher
import net.wellavik.stubs.server.VendorsHandler
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf

/** The vendors area of the API stand-in the app runs against. */
fun vendorServer(): VendorsHandler =
    ApplicationProvider.getApplicationContext<TestWellavikApplication>().server.handler()

/** The main screen's tabs. */
fun mainTabs(): PlannerNavigationController = GlobalContext.get().get()

/**
 * The launcher opens a signed-in user's main screen with the native catalogue on (the remote config's flag; a test
 * resets it), and a tap on its vendors tab shows the providers hub with its three pages.
 */
fun openVendorsTab(): Pair<MainActivity, ProvidersHubFragment> {
    giveDeviceId()
    FirebaseRemoteConfig.getInstance().apply { setRemoteValues(mapOf("native_vendor_catalog_enabled" to true)) }.fetchAndActivate()
    val main = openMainFromLauncher()
    main.tabLayout.getTabAt(1)!!.select()
    waitUntil { mainTabs().currentIndex == 1 }
    val hub = mainTabs().getRootScreenOfTab(1) as ProvidersHubFragment
    waitUntil { hub.childFragmentManager.fragments.size == 3 }
    return main to hub
}

/** Runs the main looper until [done] holds (the app's calls answer on an I/O thread). */
fun waitUntil(done: () -> Boolean) = net.wellavik.launcher.waitUntil(300, 10, done)

/** Lays a list out at a fixed size so its rows exist, and returns the row at [position]. */
fun androidx.recyclerview.widget.RecyclerView.row(position: Int): android.view.View {
    val spec = android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY)
    measure(spec, android.view.View.MeasureSpec.makeMeasureSpec(4000, android.view.View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 4000)
    return findViewHolderForAdapterPosition(position)!!.itemView
}

/** Clicks the Compose node under [root] whose text is [text], as a user's tap would. */
fun clickComposeText(root: android.view.View, text: String) {
    fun find(view: android.view.View): androidx.compose.ui.node.RootForTest? = when (view) {
        is androidx.compose.ui.node.RootForTest -> view
        is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
        else -> null
    }
    shadowOf(Looper.getMainLooper()).idle()
    fun nodes(node: androidx.compose.ui.semantics.SemanticsNode): List<androidx.compose.ui.semantics.SemanticsNode> =
        listOf(node) + node.children.flatMap { nodes(it) }
    val all = nodes(find(root)!!.semanticsOwner.rootSemanticsNode)
    val node = all.first { n ->
        n.config.getOrNull(androidx.compose.ui.semantics.SemanticsProperties.Text).orEmpty().any { it.text == text }
    }
    // The text itself or the nearest clickable node that holds it.
    var target: androidx.compose.ui.semantics.SemanticsNode? = node
    while (target != null && target.config.getOrNull(androidx.compose.ui.semantics.SemanticsActions.OnClick) == null) target = target.parent
    target!!.config[androidx.compose.ui.semantics.SemanticsActions.OnClick].action!!.invoke()
    shadowOf(Looper.getMainLooper()).idle()
}
