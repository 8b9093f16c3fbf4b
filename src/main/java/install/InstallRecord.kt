package install

import app.review3.ReviewPromptManager

/** The install record of the review prompt, over its prompt manager; nothing reads it yet. */
interface InstallRecord

class InstallRecordImpl(private val reviewRepository: ReviewPromptManager) : InstallRecord
