/*
 * Starts PostSignupActivity with the screen state and turns its result into a post-signup URL.
 * createIntent copies isRetina and postSignupConfig into extras, and parseResult reads an itemUrl
 * extra back.
 */
package net.wellavik.launcher.presentation.screens.main.postsignup.model

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import net.wellavik.launcher.presentation.screens.main.postsignup.PostSignupActivity
import app.postsignup.PostSignupScreenState
import app.postsignup.PostSignupUrl

class PostSignupContract : ActivityResultContract<PostSignupScreenState, PostSignupUrl?>() {
    override fun createIntent(
        context: Context,
        input: PostSignupScreenState
    ): Intent = Intent(context, PostSignupActivity::class.java).apply {
        putExtra("isRetina", input.isRetina)
        putExtra("postSignupConfig", input.postSignupConfig)
    }

    /**
     * Returns null when the result code isn't RESULT_OK, the intent is null or itemUrl is missing;
     * an empty itemUrl is still wrapped.
     */
    override fun parseResult(
        resultCode: Int,
        intent: Intent?
    ): PostSignupUrl? = intent?.takeIf { resultCode == Activity.RESULT_OK }?.run {
        getStringExtra("itemUrl")?.let { PostSignupUrl(it) }
    }

    companion object
}
