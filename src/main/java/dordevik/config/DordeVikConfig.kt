/*
 * Holds shared settings for the financial connections network stack and builds a repository from
 * them. createRepository wires the IO dispatcher and the logger-built options into a request
 * context, then into an API using a lenient JSON parser, then into a repository with default
 * options. Every call creates a new API and a new repository, and they all share these settings.
 */
package dordevik.config

import api.FinancialConnectionsApi
import app.apiinfo.ApiVersion
import app.apiinfo.Logger
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.serialization.json.Json
import network.RequestContext
import network.StripeRequest
import repository.FinancialConnectionsRepository
import repository.FinancialConnectionsRepositoryImpl

object DordeVikConfig {

  /**
   * The beta header reaches requests through defaultConfig, which the repository receives as its
   * default options.
   */
  private val betaHeaders = ApiVersion(setOf("financial_connections_client_api_beta=v1"))

  private val defaultConfig = StripeRequest.Options(
    additionalApiHeaders = betaHeaders.toHeaderValue(),
  )

  private val json: Json = Json {
    // Responses with unexpected fields are decoded instead of causing an error.
    ignoreUnknownKeys = true
  }

  internal val scope: CoroutineDispatcher = Dispatchers.IO

  internal val requestOptions = Logger.create(
    enableDebugNetwork = false,
  )

  internal fun createRepository(): FinancialConnectionsRepository {
    val context = RequestContext(
      scope = scope,
      requestOptions = requestOptions,
    )
    val api = FinancialConnectionsApi(
      context = context,
      json = json,
      requestLogger = requestOptions,
    )
    return FinancialConnectionsRepositoryImpl(
      api = api,
      defaultRequestOptions = defaultConfig,
    )
  }
}
