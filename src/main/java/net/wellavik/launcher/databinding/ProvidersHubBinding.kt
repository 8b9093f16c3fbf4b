package net.wellavik.launcher.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import net.wellavik.launcher.R

/**
 * View binding of res/layout/providers_hub.xml (the providers hub: its tabs, pages and message banner).
 */
class ProvidersHubBinding private constructor(
    private val rootView: FrameLayout,
    val tabLayout: TabLayout,
    val viewPager: ViewPager2,
    val messageBanner: TextView,
) : ViewBinding {

    override fun getRoot(): FrameLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ProvidersHubBinding =
            bind(inflater.inflate(R.layout.providers_hub, parent, false).also { if (attachToParent) parent?.addView(it) })

        fun bind(view: View) = ProvidersHubBinding(
            view as FrameLayout,
            view.findViewById(R.id.tab_layout),
            view.findViewById(R.id.view_pager),
            view.findViewById(R.id.message_banner),
        )
    }
}
