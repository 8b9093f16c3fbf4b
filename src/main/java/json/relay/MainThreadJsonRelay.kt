/*
 * Relays posted JSON strings to subscribers, delivering every emission on the Android main thread
 * regardless of the posting thread. Subscribers receive only strings posted after they subscribe,
 * since a PublishSubject keeps no history.
 */
package json.relay

import android.os.Handler
import android.os.Looper
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.core.Observable

class MainThreadJsonRelay : JsonRelay {

    private val subject by lazy { createSubject() }

    override fun postJson(json: String) {
        Handler(Looper.getMainLooper()).post {
            subject.emitOnMainThread(json)
        }
    }

    override fun observeJson(): Observable<String> {
        // Exposes the subject as a read-only stream
        return subject.hide()
    }

    private fun createSubject(): PublishSubject<String> {
        return PublishSubject.create()
    }

    private fun PublishSubject<String>.emitOnMainThread(json: String) {
        this.onNext(json)
    }
}
