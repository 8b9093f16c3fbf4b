package tools.picker

import androidx.fragment.app.Fragment
import com.bravatec.android.lib.navigation.interfaces.DeepScreen

/** The planning tools tab: its tools open from the tools sheet. */
class PickerScreen : Fragment(), DeepScreen
