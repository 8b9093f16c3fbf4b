/*
 * Fills one row layout that holds three sections (header, message content, footer) and shows
 * exactly one of them, chosen by the row's position. Each bind looks up the three containers
 * again, sets their visibility, then binds only the visible section. Header and footer buttons
 * send the message's buttonUrl to the presenter. Content rows are coloured by unread status and
 * load their image through Glide. Any exception is printed and swallowed, so a row can be left
 * partly bound.
 */
package app.messages.ui

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.makeramen.roundedimageview.RoundedImageView
import com.bravatec.android.lib.android.extensions.color
import com.bravatec.android.lib.android.extensions.isValid
import net.wellavik.launcher.presentation.screens.providers.messages.model.MessageGroup
import providers.MessagesView
import resources.ColorDimenIds
import resources.ViewIds

/**
 * Every use of itemView is null-safe, so with a null view bind does nothing.
 */
internal class MessageItemBinder(private var itemView: View?) {

    private var sectionLayout: ConstraintLayout? = null
    private var contentLayout: ConstraintLayout? = null
    private var footerLayout: FrameLayout? = null

    fun bind(
        message: MessageGroup.Message?,
        position: Int,
        itemCount: Int,
        presenter: MessagesView?,
        nativeVendorBasicCatalog: Boolean
    ) {

        try {
            // Runs on every bind and reassigns all three cached containers, so they always match
            // the current itemView.
            findViews()

            // First row is the section header, last row the footer button, the rest are messages
            when (position) {
                // Zero is tested before itemCount - 1, so with a single row, position 0 shows the
                // header rather than the footer. With 5 rows: 0 is the header, 1 to 3 are
                // messages, 4 is the footer.
                0 -> {
                    showSection()
                    bindSection(message, presenter)
                }
                itemCount - 1 -> {
                    showFooter()
                    bindFooter(message, presenter)
                }
                else -> {
                    showContent()
                    bindContent(message, nativeVendorBasicCatalog)
                }
            }

        } catch (cause: Throwable) {
            // Failures are only logged; the list keeps scrolling with whatever this row had
            // already set.
            cause.printStackTrace()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun bindContent(
        message: MessageGroup.Message?,
        nativeVendorBasicCatalog: Boolean
    ) {

        val container = contentLayout?.findViewById<View?>(ViewIds.messageContainer)
        val imageView = contentLayout?.findViewById<RoundedImageView?>(ViewIds.messageImage)
        val dateView = contentLayout?.findViewById<TextView?>(ViewIds.messageDate)
        val vendorView = contentLayout?.findViewById<TextView?>(ViewIds.messageVendor)
        val subjectView = contentLayout?.findViewById<TextView?>(ViewIds.messageSubject)
        val messageView = contentLayout?.findViewById<TextView?>(ViewIds.messageText)

        // Only the exact, case-sensitive status "new" counts as unread. "NEW", a null status or a
        // null message all show as read.
        val isUnread = message?.status.equals("new")
        // The container strip shows the unread colour only for unread messages and is transparent
        // otherwise.
        val containerColor = if (isUnread) ColorDimenIds.unreadIndicator else android.R.color.transparent
        val itemBackground = if (isUnread) ColorDimenIds.unreadBackground else ColorDimenIds.readBackground

        itemView?.context?.let { context ->

            itemView?.setBackgroundColor(context.color(itemBackground))
        }

        if (container != null) {
            container.setBackgroundColor(container.context.color(containerColor))
        }

        // The flag picks which date field is shown: date when true, dateFromTimestamp when false.
        dateView?.text = if (nativeVendorBasicCatalog) {
            message?.date
        } else {
            message?.dateFromTimestamp
        }

        vendorView?.text = message?.vendor
        subjectView?.text = message?.subject
        // Three dots are always appended, however short the text is.
        messageView?.text = "${message?.text}..."

        if (imageView != null) {
            // Glide is only touched when the view's context passes isValid().
            if (imageView.context.isValid()) {

                val imageUrl = message?.image

                // A null or empty URL skips loading and clears any image the view already had.
                if (!imageUrl.isNullOrEmpty()) {

                    Glide
                        .with(imageView)
                        .load(imageUrl)
                        .centerCrop()
                        .into(imageView)
                } else {
                    // Clearing also cancels any pending load, so a recycled row cannot later
                    // receive the previous message's image.
                    Glide.with(imageView).clear(imageView)
                    imageView.setImageDrawable(null)
                }
            }
        }

        // TextUtils.isEmpty is true for null as well, so a missing subject collapses the view and
        // frees its space.
        if (TextUtils.isEmpty(message?.subject)) {
            subjectView?.visibility = View.GONE
        } else {
            subjectView?.visibility = View.VISIBLE
        }
    }

    private fun bindFooter(message: MessageGroup.Message?, presenter: MessagesView?) {

        val button = footerLayout?.findViewById<Button?>(ViewIds.footerButton)
        button?.text = message?.buttonTitle
        // The listener is replaced on every bind and captures the current message, so a recycled
        // footer opens the URL of its new data.
        button?.setOnClickListener { view -> onFooterClick(presenter, message, view) }
    }

    private fun bindSection(message: MessageGroup.Message?, presenter: MessagesView?) {

        val titleView = sectionLayout?.findViewById<TextView?>(ViewIds.sectionTitle)
        val buttonView = sectionLayout?.findViewById<TextView?>(ViewIds.sectionButton)

        titleView?.text = message?.sectionTitle
        buttonView?.text = message?.buttonTitle
        // Like the footer, the header button opens buttonUrl, not the message's own url.
        buttonView?.setOnClickListener { view -> onSectionClick(presenter, message, view) }
    }

    private fun findViews() {

        sectionLayout = itemView?.findViewById(ViewIds.sectionLayout)
        contentLayout = itemView?.findViewById(ViewIds.contentLayout)
        footerLayout = itemView?.findViewById(ViewIds.footerLayout)
    }

    /**
     * Each show method sets all three sections, so a recycled row is reset whatever section it
     * showed before.
     */
    private fun showContent() {

        sectionLayout?.visibility = View.GONE
        contentLayout?.visibility = View.VISIBLE
        footerLayout?.visibility = View.GONE
    }

    private fun showFooter() {

        sectionLayout?.visibility = View.GONE
        contentLayout?.visibility = View.GONE
        footerLayout?.visibility = View.VISIBLE
    }

    private fun showSection() {

        sectionLayout?.visibility = View.VISIBLE
        contentLayout?.visibility = View.GONE
        footerLayout?.visibility = View.GONE
    }

    companion object {

        /**
         * Both handlers forward the message's buttonUrl to the presenter; a null presenter makes
         * the tap do nothing.
         */
        private fun onFooterClick(
            presenter: MessagesView?,
            message: MessageGroup.Message?,
            view: View
        ) {

            presenter?.openMessageUrl(message?.buttonUrl)
        }

        private fun onSectionClick(
            presenter: MessagesView?,
            message: MessageGroup.Message?,
            view: View
        ) {
            presenter?.openMessageUrl(message?.buttonUrl)
        }
    }
}
