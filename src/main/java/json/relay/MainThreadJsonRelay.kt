package json.relay

import android.os.Handler
import android.os.Looper
import r10.b_2
import t00.n_2

class MainThreadJsonRelay : JsonRelay {

    /**
     * Created on first use, by either posting or observing.
     */
    private val subject by lazy { createSubject() }

    /**
     * Each post hops onto the main looper, so onNext runs on the main thread whatever thread calls
     * this.
     */
    override fun postJson(json: String) {
        Handler(Looper.getMainLooper()).post {
            subject.emitOnMainThread(json)
        }
    }

    override fun observeJson(): n_2<String> {
        // Exposes the subject as a read-only stream
        return subject.w()
    }

    private fun createSubject(): b_2<String> {
        return b_2.b0()
    }

    private fun b_2<String>.emitOnMainThread(json: String) {
        this.onNext(json)
    }
}
