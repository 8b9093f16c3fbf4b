/*
 * Holds the fixed view references and two model variables for a data-bound screen that combines an
 * included toolbar, a countdown, a connection-error view, a loading view and a confetti view. A
 * concrete subclass supplies every view once, through the constructor; after that only header and
 * viewModel can change.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.home.HomeViewModel;
import app.homescreen.HeaderViewModel;

import net.wellavik.launcher.presentation.homescreen.widget.Countdown;
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorView;
import net.wellavik.planner.ui.views.loading.CorporateLoadingView;

import nl.dionsegijn.konfetti.xml.KonfettiView;
import androidx.databinding.ViewDataBinding;

public abstract class ConfettiScreenBindingBase extends ViewDataBinding {
    @NonNull
    public final FrameLayout container;
    @NonNull
    public final ProfileSectionBinding includedToolbar;
    @NonNull
    public final CoordinatorLayout coordinatorLayout;
    @NonNull
    public final Countdown countdown;
    @NonNull
    public final ConnectionErrorView connectionErrorView;
    @NonNull
    public final CorporateLoadingView loadingView;
    @NonNull
    public final FrameLayout frameLayout;
    @NonNull
    public final KonfettiView konfettiView;
    /**
     * Unlike the views, these two fields are neither final nor set by the constructor. This class
     * declares no setters for them, so they stay null until something assigns them.
     */
    public HeaderViewModel header;
    public HomeViewModel viewModel;

    /**
     * The first three arguments go to the data-binding base class. Each remaining argument is
     * stored unchanged in the final field of the same name.
     */
    public ConfettiScreenBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
        FrameLayout container, ProfileSectionBinding includedToolbar,
        CoordinatorLayout coordinatorLayout, Countdown countdown,
        ConnectionErrorView connectionErrorView, CorporateLoadingView loadingView,
        FrameLayout frameLayout, KonfettiView konfettiView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.includedToolbar = includedToolbar;
        this.coordinatorLayout = coordinatorLayout;
        this.countdown = countdown;
        this.connectionErrorView = connectionErrorView;
        this.loadingView = loadingView;
        this.frameLayout = frameLayout;
        this.konfettiView = konfettiView;
    }
}
