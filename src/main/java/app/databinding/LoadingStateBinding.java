/*
 * Holds typed references to a loading-state card's views: a BetterViewAnimator root and eight
 * children found by id. bind() looks up each child in a fixed order and builds the binding only
 * when all of them are present; the first missing id stops the lookups and is reported by resource
 * name in a NullPointerException. The root is stored twice, as rootView and as stateAnimator, so
 * both fields point to one object.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.gesture.ProfileEditIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import net.wellavik.launcher.presentation.base.widget.BetterViewAnimator;
import net.wellavik.launcher.presentation.homescreen.cards.layouts.StateCardErrorLayout;
import net.wellavik.planner.ui.views.loading.DotsLoadingView;

public final class LoadingStateBinding implements ViewBinding {
    @NonNull
    public final BetterViewAnimator rootView;

    @NonNull
    public final AppCompatButton retryButton;

    @NonNull
    public final ConstraintLayout contentContainer;

    @NonNull
    public final StateCardErrorLayout errorLayout;

    @NonNull
    public final DotsLoadingView loadingView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final TextView subtitleView;

    @NonNull
    public final TextView footerView;

    @NonNull
    public final BetterViewAnimator stateAnimator;

    /**
     * Checks nothing itself; callers other than bind must pass views that belong to one tree.
     */
    public LoadingStateBinding(@NonNull BetterViewAnimator rootView,
            @NonNull AppCompatButton retryButton, @NonNull ConstraintLayout contentContainer,
            @NonNull StateCardErrorLayout errorLayout, @NonNull DotsLoadingView loadingView,
            @NonNull RecyclerView recyclerView, @NonNull TextView titleView,
            @NonNull TextView subtitleView, @NonNull TextView footerView,
            @NonNull BetterViewAnimator stateAnimator) {
        this.rootView = rootView;
        this.retryButton = retryButton;
        this.contentContainer = contentContainer;
        this.errorLayout = errorLayout;
        this.loadingView = loadingView;
        this.recyclerView = recyclerView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.footerView = footerView;
        this.stateAnimator = stateAnimator;
    }

    /**
     * Returns the view bind received as root, the same object held in stateAnimator.
     */
    @Override
    @NonNull
    public BetterViewAnimator getRoot() {
        return rootView;
    }

    /**
     * rootView must be a BetterViewAnimator: the cast after all lookups throws ClassCastException
     * otherwise. Children are searched below rootView by their ProfileEditIds values.
     */
    @NonNull
    public static LoadingStateBinding bind(@NonNull View rootView) {
        // Each required child is looked up by id; the first missing one ends in the exception below.
        int id;
        // A failed lookup breaks out of this labeled block, skipping the return, while id still
        // holds the id just tried; only a complete set of views reaches the return.
        missingId: {
            id = ProfileEditIds.retry_button;
            AppCompatButton retryButton = ViewBindings.findChildViewById(rootView, id);
            if (retryButton == null) {
                break missingId;
            }

            id = ProfileEditIds.content_container;
            ConstraintLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
            if (contentContainer == null) {
                break missingId;
            }

            id = ProfileEditIds.error_layout;
            StateCardErrorLayout errorLayout = ViewBindings.findChildViewById(rootView, id);
            if (errorLayout == null) {
                break missingId;
            }

            id = ProfileEditIds.loading_view;
            DotsLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }

            id = ProfileEditIds.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = ProfileEditIds.title_view;
            TextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            id = ProfileEditIds.subtitle_view;
            TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
            if (subtitleView == null) {
                break missingId;
            }

            id = ProfileEditIds.footer_view;
            TextView footerView = ViewBindings.findChildViewById(rootView, id);
            if (footerView == null) {
                break missingId;
            }

            // The root doubles as the state animator, so two constructor slots receive the same
            // view.
            BetterViewAnimator stateAnimator = (BetterViewAnimator) rootView;

            return new LoadingStateBinding((BetterViewAnimator) rootView, retryButton,
                    contentContainer, errorLayout, loadingView, recyclerView, titleView,
                    subtitleView, footerView, stateAnimator);
        }
        // getResourceName turns the numeric id into its package:type/name form for the message,
        // and throws Resources.NotFoundException for an id with no resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
