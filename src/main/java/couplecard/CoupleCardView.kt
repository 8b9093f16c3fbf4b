package couplecard

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import databinding.CoupleCardBinding

/** The couple's website in a card: its path as the title and its address as the body. */
class CoupleCardView(context: Context) : FrameLayout(context) {

    private val viewBinding = CoupleCardBinding.inflate(LayoutInflater.from(context), this, true)

    fun getViewBinding(): CoupleCardBinding = viewBinding

    fun setTitle(title: String?) {
        viewBinding.tvTitle.text = title
    }

    fun setBody(body: String?) {
        viewBinding.tvBody.text = body
    }
}
