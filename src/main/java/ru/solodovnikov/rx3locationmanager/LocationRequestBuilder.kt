package ru.solodovnikov.rx3locationmanager

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Single
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

/*
 * RxLocationManager's request builder (ru.solodovnikov), which no registry here serves: written
 * with the members the vendors location service calls, over the platform's LocationManager.
 */

/** A time span: how old a last known location may be, or how long a request may take. */
class LocationTime(val time: Long, val timeUnit: TimeUnit) {
    fun toMillis(): Long = timeUnit.toMillis(time)
}

/** A location older than the age its request allows. */
class ElderLocationException(val location: Location) : RuntimeException("Location is too old")

/** The request's provider is switched off. */
class ProviderDisabledException(val provider: String) : RuntimeException("Provider $provider is disabled")

/**
 * Turns the errors of one request into "no location", so that the builder goes on with its next
 * request: the listed error classes, or every error when none are listed.
 */
class IgnoreErrorTransformer(private val errorsToIgnore: List<Class<out Throwable>>?) {
    fun apply(upstream: Maybe<Location>): Maybe<Location> =
        upstream.onErrorResumeNext { error ->
            if (errorsToIgnore == null || errorsToIgnore.any { it.isInstance(error) }) Maybe.empty() else Maybe.error(error)
        }
}

/**
 * Builds one location request out of several, tried in the order added: the first that gives a
 * location wins; with none, the default location (if set) is given.
 */
class LocationRequestBuilder(context: Context) {

    private val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    private val requests = mutableListOf<Maybe<Location>>()
    private var defaultLocation: Location? = null

    /** The provider's last known location, if it is not older than [howOldCanBe]. */
    @SuppressLint("MissingPermission")
    fun addLastLocation(provider: String, howOldCanBe: LocationTime?, transformer: IgnoreErrorTransformer?): LocationRequestBuilder {
        val request = Maybe.defer {
            val location = manager.getLastKnownLocation(provider)
            when {
                location == null -> Maybe.empty()
                howOldCanBe != null && System.currentTimeMillis() - location.time > howOldCanBe.toMillis() ->
                    Maybe.error(ElderLocationException(location))
                else -> Maybe.just(location)
            }
        }
        requests += transformer?.apply(request) ?: request
        return this
    }

    /** A fresh location from the provider, within [timeOut]. */
    @SuppressLint("MissingPermission")
    fun addRequestLocation(provider: String, timeOut: LocationTime?, transformer: IgnoreErrorTransformer?): LocationRequestBuilder {
        var request = Maybe.create<Location> { emitter ->
            if (!manager.isProviderEnabled(provider)) {
                emitter.onError(ProviderDisabledException(provider))
                return@create
            }
            val listener = object : LocationListener {
                override fun onLocationChanged(location: Location) {
                    manager.removeUpdates(this)
                    emitter.onSuccess(location)
                }
            }
            emitter.setCancellable { manager.removeUpdates(listener) }
            manager.requestLocationUpdates(provider, 0L, 0f, listener, Looper.getMainLooper())
        }
        if (timeOut != null) {
            request = request.timeout(timeOut.time, timeOut.timeUnit, Maybe.error(TimeoutException()))
        }
        requests += transformer?.apply(request) ?: request
        return this
    }

    fun setDefaultLocation(location: Location?): LocationRequestBuilder {
        defaultLocation = location
        return this
    }

    fun create(): Single<Location> {
        val first = Maybe.concat(requests).firstElement()
        val default = defaultLocation
        return if (default != null) first.defaultIfEmpty(default) else first.toSingle()
    }
}
