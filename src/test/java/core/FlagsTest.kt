package core

import androidx.test.core.app.ApplicationProvider
import app.domain.DomainConfig
import app.experiments.LocalExperiment
import app.flipper2.FlipperManager
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import feature.flags.unleash.FeatureFlagUnleashDependencies
import feature.flags.unleash.UnleashProviderConfig
import feature.flags.unleash.UnleashProviderContext
import feature.flags.unleash.createUnleash
import flags.FeatureFlags
import flipper.datasource.ExperimentDao
import kotlinx.coroutines.runBlocking
import net.wellavik.launcher.TestWellavikApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.TimeUnit
import featureflags.FeatureFlags as FeatureFlagsClient

@RunWith(RobolectricTestRunner::class)
class FlagsTest {

    private val koin get() = GlobalContext.get()

    @After
    fun tearDown() {
        stopKoin()
        FirebaseRemoteConfig.reset()
    }

    @Test
    fun hostsComeFromTheEnvironmentSettings() {
        val server = ApplicationProvider.getApplicationContext<TestWellavikApplication>().server
        val domain = koin.get<DomainConfig>()
        assertEquals(server.url.trimEnd('/'), domain.baseUrl)
        assertEquals("${server.url.trimEnd('/')}/core", domain.coreUrl)
    }

    @Test
    fun flagsTakeTheFetchedRemoteValuesOverTheDefaults() {
        val flags = koin.get<FeatureFlags>()
        flags.getBillingConfig(true).blockingAwait(5, TimeUnit.SECONDS)
        assertTrue(flags.isPaperActive)
        assertEquals(1, flags.integerFlagValues["paper_enabled"])

        FirebaseRemoteConfig.getInstance().setRemoteValues(mapOf("paper_enabled" to false, "minimum_username_length" to "5"))
        flags.getBillingConfig(true).blockingAwait(5, TimeUnit.SECONDS)
        assertFalse(flags.isPaperActive)
        assertEquals(0, flags.integerFlagValues["paper_enabled"])
        assertEquals(5, flags.sessionLimit)
    }

    @Test
    fun unleashClientStartsWithTheBootstrapToggles() {
        val client = koin.get<FeatureFlagsClient>()
        assertTrue(client.initSync(5_000))
        assertTrue(client.isEnabled("gp-planner-native-homescreen-enabled"))
        assertFalse(client.isEnabled("native_unknown_flag"))
    }

    @Test
    fun anUnleashClientIsBuiltForAReadOnlyContextMap() {
        val app = ApplicationProvider.getApplicationContext<TestWellavikApplication>()
        val context = UnleashProviderContext(mapOf("userId" to "7"))
        FeatureFlagUnleashDependencies(UnleashProviderConfig("app", "https://flags.example", "key", 1_000, 1_000, false), app, context)
            .createUnleash()
        assertEquals(mapOf("userId" to "7"), context.properties)
    }

    @Test
    fun experimentsComeFromTheRoomCacheUntilTheyExpire() = runBlocking {
        val dao = koin.get<ExperimentDao>()
        val manager = koin.get<FlipperManager>()
        dao.insertExperiment(experiment("fresh", "Variant", System.currentTimeMillis()))
        dao.insertExperiment(experiment("old", "Variant", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(2)))

        assertEquals("Variant", manager.getExperiment("fresh")?.variantName)
        assertFalse(manager.isControlVariant("fresh"))
        // Expired: dropped from the cache; without a bucketing id nothing is fetched, so control.
        assertNull(manager.getExperiment("old"))
        assertNull(dao.findExperiment("old"))
        assertTrue(manager.isControlVariant("old"))
    }

    private fun experiment(id: String, variant: String, insertedAt: Long) =
        LocalExperiment(null, null, null, id, null, null, variant, insertedAt)
}
