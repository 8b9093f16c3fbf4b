package sharing

import android.net.Uri

/** A link to share, with its text. */
class LinkShareContent private constructor(val text: String?, val url: Uri?) {
    class Builder {
        private var text: String? = null
        private var url: Uri? = null
        fun setText(text: String?) = apply { this.text = text }
        fun setUrl(url: Uri?) = apply { this.url = url }
        fun build() = LinkShareContent(text, url)
    }
}
