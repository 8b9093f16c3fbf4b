/*
 * Stores one result or HCaptchaException and hands it to the matching listeners when it is set or
 * when a listener is added later. A delivered outcome is cleared, so it is consumed only once. A
 * timeout posted on the main looper sends TOKEN_TIMEOUT to the current failure listeners, whatever
 * outcome is stored.
 */
package app.tasks

import android.os.Handler
import android.os.Looper
import hcaptcha2.HCaptchaError
import hcaptcha2.HCaptchaException
import kotlin.time.Duration

open class Task2<TResult> {

    /**
     * Bound to the main looper, so timeout callbacks run on the main thread whichever thread
     * schedules them.
     */
    val handler = Handler(Looper.getMainLooper())
    private val successListeners = mutableListOf<SuccessListener<TResult>>()
    private val failureListeners = mutableListOf<FailureListener>()
    private val completeListeners = mutableListOf<CompleteListener>()

    private var result: TResult? = null
    private var exception: HCaptchaException? = null
    private var completed: Boolean = false
    private var successful: Boolean = false

    init {
        reset()
    }

    private fun reset() {
        completed = false
        successful = false
        result = null
        exception = null
    }

    /**
     * An outcome with no matching listener stays stored, e.g. setResult(x) with no listeners keeps
     * x until addOnSuccessListener delivers it and resets. A null result is never delivered.
     */
    fun notifyListeners() {
        var notified = false

        result?.let { result ->
            successListeners.forEach { onSuccessListener ->
                onSuccessListener.onSuccess(result)
                notified = true
            }
        }

        exception?.let { exception ->
            failureListeners.forEach { onFailureListener ->
                onFailureListener.onFailure(exception)
                notified = true
            }
        }

        // Once delivered to a listener, the outcome is cleared so it is not delivered again
        if (notified) reset()
    }

    private fun notifyTimeout(task: Task2<*>) {
        task.failureListeners.forEach { onFailureListener ->
            onFailureListener.onFailure(HCaptchaException(HCaptchaError.TOKEN_TIMEOUT))
        }
    }

    /**
     * Registration triggers delivery at once, so a listener added after setException still
     * receives an exception that has not yet been delivered.
     */
    fun addOnFailureListener(onFailureListener: FailureListener): Task2<TResult> {
        this.failureListeners.add(onFailureListener)
        notifyListeners()
        return this
    }

    fun addOnSuccessListener(onSuccessListener: SuccessListener<TResult>): Task2<TResult> {
        this.successListeners.add(onSuccessListener)
        notifyListeners()
        return this
    }

    fun notifyComplete() {
        completeListeners.forEach {
            it.onComplete()
        }
    }

    /**
     * Stored outcomes are kept, so a listener added afterwards still receives a pending result.
     */
    fun removeListeners(): Task2<TResult> {
        successListeners.clear()
        failureListeners.clear()
        completeListeners.clear()
        return this
    }

    /**
     * Nothing in this class removes the posted callback, so the timeout fires even after a result
     * has arrived, reaching any failure listeners still registered.
     */
    fun scheduleTimeout(tokenExpiration: Duration) {
        handler.postDelayed({
            notifyTimeout(this@Task2)
        }, tokenExpiration.inWholeMilliseconds)
    }

    fun setException(exception: HCaptchaException) {
        this.exception = exception
        this.successful = false
        this.completed = true
        notifyListeners()
    }

    fun setResult(result: TResult) {
        this.result = result
        this.successful = true
        this.completed = true
        notifyListeners()
    }
}
