package net.wellavik.launcher.presentation.base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * The bottom sheet behaviour of V1's home screen cards (res/layout/fragment_home_screen.xml), which
 * app/bottomsheet/BottomSheetController.kt drives. No file of the tree holds it: written from its
 * callers, Material's behaviour as it is.
 */
class FixBottomSheetBehavior<V : View>(context: Context, attrs: AttributeSet?) : BottomSheetBehavior<V>(context, attrs)
