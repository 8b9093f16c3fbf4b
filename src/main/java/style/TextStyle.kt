package style

import android.widget.TextView
import androidx.core.widget.TextViewCompat

/** Applies a text appearance style resource to the text view. */
fun TextView.setTextStyle(styleRes: Int) = TextViewCompat.setTextAppearance(this, styleRes)
