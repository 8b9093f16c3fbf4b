/*
 * Binds a state card layout whose root is a BetterViewAnimator holding a button, a content layout,
 * an error layout, an image, a dots loading view and two text views. bind() looks up each child by
 * id in a fixed order. It either builds the binding from all of them or throws on the first one
 * missing. The root view is stored twice, as root and as animator, and both refer to the same
 * object.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.resources.ViewIds;

import net.wellavik.launcher.presentation.base.widget.BetterViewAnimator;
import net.wellavik.launcher.presentation.homescreen.cards.layouts.StateCardErrorLayout;
import net.wellavik.planner.ui.views.loading.DotsLoadingView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class StateLayoutBinding implements ViewBinding {
    @NonNull
    public final BetterViewAnimator root;

    @NonNull
    public final AppCompatButton button;

    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final StateCardErrorLayout errorLayout;

    @NonNull
    public final ImageView image;

    @NonNull
    public final DotsLoadingView loadingView;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final BetterViewAnimator animator;

    public StateLayoutBinding(@NonNull BetterViewAnimator rootView, @NonNull AppCompatButton button,
            @NonNull ConstraintLayout container, @NonNull StateCardErrorLayout errorLayout,
            @NonNull ImageView image, @NonNull DotsLoadingView loadingView,
            @NonNull TextView titleText, @NonNull TextView subtitleText,
            @NonNull BetterViewAnimator animator) {
        this.root = rootView;
        this.button = button;
        this.container = container;
        this.errorLayout = errorLayout;
        this.image = image;
        this.loadingView = loadingView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.animator = animator;
    }

    @Override
    @NonNull
    public BetterViewAnimator getRoot() {
        return root;
    }

    @NonNull
    public static StateLayoutBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Lookups run in this order, so only the first missing view is reported. If both the
            // button and the title text are absent, the message names the button's id.
            id = ViewIds.action_button;
            AppCompatButton button = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                break missingId;
            }

            id = ViewIds.content_layout;
            ConstraintLayout container = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = ViewIds.error_layout;
            StateCardErrorLayout errorLayout = (StateCardErrorLayout) ViewBindings.findChildViewById(rootView, id);
            if (errorLayout == null) {
                break missingId;
            }

            id = ViewIds.state_image;
            ImageView image = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = ViewIds.dots_loading;
            DotsLoadingView loadingView = (DotsLoadingView) ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }

            id = ViewIds.title_text;
            TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ViewIds.subtitle_text;
            TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            // The root itself is not looked up. A root of another type makes these casts throw
            // ClassCastException instead of the missing-view error.
            BetterViewAnimator animator = (BetterViewAnimator) rootView;

            return new StateLayoutBinding((BetterViewAnimator) rootView, button, container,
                    errorLayout, image, loadingView, titleText, subtitleText, animator);
        }
        // Example: if every view except subtitle_text is present, id is ViewIds.subtitle_text
        // here, and the exception text is the fixed prefix followed by that id's resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
