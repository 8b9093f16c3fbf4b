/*
 * Adapts a MeasurementManager's callback-based calls into suspend functions. Each call suspends in
 * suspendCancellableCoroutine and hands the manager an executor plus an OutcomeReceiver made from
 * the continuation, so the coroutine resumes with the manager's result or throws its error.
 * Subclasses decide which MeasurementManager instance is passed in.
 */
package measurement

import android.adservices.measurement.MeasurementManager
import android.annotation.SuppressLint
import android.net.Uri
import android.view.InputEvent
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import androidx.core.os.asOutcomeReceiver

@SuppressLint("NewApi", "ClassVerificationFailure")
internal open class MeasurementClientImpl(
    val mMeasurementManager: MeasurementManager
) : MeasurementClient() {
    override suspend fun registerSource2(attributionSource: Uri, inputEvent: InputEvent?) {
        // The executor {it.run()} runs the callback directly on the thread that hands it over,
        // without an extra thread pool.
        suspendCancellableCoroutine { cancellableContinuation ->
            mMeasurementManager.registerSource(
                attributionSource,
                inputEvent,
                {it.run()},
                cancellableContinuation.asOutcomeReceiver()
            )
        }
    }

    override suspend fun registerSourceRequest(request: SourceRegistrationRequest) {
        // coroutineScope returns only after every launched registration finishes; if one fails,
        // its siblings are cancelled and the exception propagates, and an empty URI list returns
        // at once.
        coroutineScope {
            request.registrationUris.forEach { uri ->
                launch {
                    // Each URI gets its own child coroutine, so all registrations are in flight
                    // together and share the request's input event.
                    suspendCancellableCoroutine { cancellableContinuation ->
                        mMeasurementManager.registerSource(
                            uri,
                            request.inputEvent,
                            {it.run()},
                            cancellableContinuation.asOutcomeReceiver()
                        )
                    }
                }
            }
        }
    }

    override suspend fun registerTrigger2(trigger: Uri) {
        suspendCancellableCoroutine {cancellableContinuation ->
            mMeasurementManager.registerTrigger(trigger, {it.run()}, cancellableContinuation.asOutcomeReceiver())
        }
    }

    override suspend fun registerWebSource(request: WebSourceRegistrationRequest) {
        suspendCancellableCoroutine<Any> {
            val measurementManager: MeasurementManager = mMeasurementManager
            // Not supported by this client: always fails.
            throw NullPointerException()
        }
    }

    override suspend fun registerWebTrigger(request: WebTriggerRegistrationRequest) {
        suspendCancellableCoroutine<Any> {
            val measurementManager: MeasurementManager = mMeasurementManager
            // Not supported by this client: always fails.
            throw NullPointerException()
        }
    }

    override suspend fun deleteRegistrations(deletionRequest: DeletionRequest) {
        suspendCancellableCoroutine<Any> {
            val measurementManager: MeasurementManager = mMeasurementManager
            // Not supported by this client: always fails.
            throw NullPointerException()
        }
    }

    /**
     * Resumes with the Int status the manager reports through the receiver.
     */
    override suspend fun getMeasurementApiStatus2(): Int = suspendCancellableCoroutine { cancellableContinuation ->
                mMeasurementManager.getMeasurementApiStatus(
                    {it.run()}, cancellableContinuation.asOutcomeReceiver()
                )
            }
}
