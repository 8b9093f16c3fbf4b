/*
 * Stand-in: BubbleView's BubbleTextView (com.cpiz.android:bubbleview), which no registry here
 * serves: a text view that the library draws inside a speech bubble. Here it is a plain text view;
 * the app only sets its text, typeface and visibility.
 */
package com.cpiz.android.bubbleview

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

open class BubbleTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : TextView(context, attrs, defStyle)
