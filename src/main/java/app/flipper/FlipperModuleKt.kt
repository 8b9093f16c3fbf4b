/*
 * Builds a Koin module wiring the experiment flag system: an HTTP client feeds the remote
 * experiment source, a Room database supplies the DAO behind the local source, and a manager
 * combines both. Each definition is a single, so every lookup shares one instance, and each
 * factory pulls its dependencies from the scope, which fixes the order in which they are created
 * when first requested.
 */
package app.flipper

import android.content.Context
import androidx.room.Room
import flipper.datasource.ExperimentDao
import flipper.datasource.LocalFlipperDataSource
import flipper.datasource.LocalFlipperDataSourceImpl
import app.flipper2.FlipperManager
import app.flipper2.FlipperManagerImpl
import experiment.model.ExperimentState
import app.network.ApiClient
import app.network.HttpHeader
import app.network.ServiceFactory
import flipper.datasource2.ExperimentRemoteSource
import flipper.datasource2.RemoteFlipperDataSource
import net.wellavik.libs.lib_flipper.datasources.local.FlipperDatabase
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.bind
import org.koin.dsl.module
import java.io.Serializable

/**
 * Bucketing ids are passed as providers and not read here, so the module never holds a snapshot of
 * them. A [baseUrl] given (the environment's setting) replaces the service's own host.
 */
fun createFlipperModule(
	isDebugMode: Boolean,
	apiKey: String,
	baseUrl: String?,
	sessionBucketingIdProvider: () -> String?,
	userBucketingIdProvider: () -> String?,
	trackInAnalytics: (variationName: String) -> Unit,
	trackInNativeError: (ExperimentState) -> Unit,
	trackInNativeOk: (String, Map<String, Serializable>) -> Unit
): Module {
	return module {
		// Registered as ApiClient and as ServiceFactory, so the remote source below receives this
		// configured client.
		single { createHttpClient(isDebugMode, apiKey, this, it) } bind ServiceFactory::class

		single {
			// The tracking callbacks and bucketing providers are handed on unchanged.
			createExperimentationApi(
				baseUrl,
				sessionBucketingIdProvider,
				userBucketingIdProvider,
				trackInAnalytics,
				trackInNativeError,
				trackInNativeOk,
				isDebugMode,
				this,
				it
			)
		} bind ExperimentRemoteSource::class

		single { provideFlipperDatabase(this, it) } bind FlipperDatabase::class

		single { provideFlipperDao(this, it) } bind ExperimentDao::class

		single { provideFlipperRepository(this, it) } bind LocalFlipperDataSource::class

		// Resolving FlipperManager first builds the remote source and the local source chain of
		// DAO and database.
		single { provideFlipperSettings(this, it) } bind FlipperManager::class
	}
}

/**
 * Logging follows the debug flag; the API key and API version are attached as headers.
 */
private fun createHttpClient(isDebugMode: Boolean, apiKey: String, scope: Scope, params: ParametersHolder): ApiClient {
	return ApiClient().apply {
		this.enableLogging(isDebugMode)
		this.addHeader(HttpHeader("x-api-key", apiKey))
		this.addHeader(HttpHeader("accept-version", "v1"))
	}
}

private fun createExperimentationApi(
	baseUrl: String?,
	sessionBucketingIdProvider: () -> String?,
	userBucketingIdProvider: () -> String?,
	trackInAnalytics: (variationName: String) -> Unit,
	trackInNativeError: (ExperimentState) -> Unit,
	trackInNativeOk: (String, Map<String, Serializable>) -> Unit,
	isDebugMode: Boolean,
	scope: Scope,
	params: ParametersHolder
): RemoteFlipperDataSource {
	// An explicit baseUrl wins; only when it is null does the debug flag choose the host.
	return RemoteFlipperDataSource(
		scope.get<ServiceFactory>(),
		// Debug builds talk to the QA environment
		baseUrl ?: if (isDebugMode) "https://qa-api.experimentation.example/" else "https://api.experimentation.example/",
		sessionBucketingIdProvider,
		userBucketingIdProvider,
		trackInAnalytics,
		trackInNativeError,
		trackInNativeOk
	)
}

private fun provideFlipperDatabase(scope: Scope, params: ParametersHolder): FlipperDatabase {
	// Needs a Context resolvable from the Koin scope; the database file is named flipper-db.
	return Room.databaseBuilder(
		scope.get<Context>(),
		FlipperDatabase::class.java,
		"flipper-db"
	).build()
}

private fun provideFlipperDao(scope: Scope, params: ParametersHolder): ExperimentDao {
	// Taken from the shared database single, so the DAO and database stay paired.
	return scope.get<FlipperDatabase>().flipperDao()
}

private fun provideFlipperRepository(scope: Scope, params: ParametersHolder): LocalFlipperDataSourceImpl {
	return LocalFlipperDataSourceImpl(
		scope.get<ExperimentDao>()
	)
}

private fun provideFlipperSettings(scope: Scope, params: ParametersHolder): FlipperManagerImpl {
	return FlipperManagerImpl(
		scope.get<ExperimentRemoteSource>(),
		scope.get<LocalFlipperDataSource>()
	)
}
