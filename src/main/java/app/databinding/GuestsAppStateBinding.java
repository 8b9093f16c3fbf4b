/*
 * Binds a guests-app card whose BetterViewAnimator root holds a content frame, error card, album
 * layout, empty layout and loading view. bind finds each child by id in a fixed order and stops at
 * the first one missing, throwing a NullPointerException that names that id. Otherwise it returns
 * a binding holding the root twice, as root and as rootAnimator.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ui.gesture.ProfileEditIds;

import net.wellavik.launcher.presentation.base.widget.BetterViewAnimator;
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.guestsapp.viewholder.layouts.album.GuestsAppAlbumLayout;
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.guestsapp.viewholder.layouts.empty.GuestsAppEmptyLayout;
import net.wellavik.launcher.presentation.homescreen.cards.layouts.StateCardErrorLayout;
import net.wellavik.planner.ui.views.loading.DotsLoadingView;

public final class GuestsAppStateBinding implements ViewBinding {
  @NonNull
  public final BetterViewAnimator root;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final StateCardErrorLayout errorCard;

  @NonNull
  public final GuestsAppAlbumLayout albumLayout;

  @NonNull
  public final GuestsAppEmptyLayout emptyLayout;

  @NonNull
  public final DotsLoadingView loadingView;

  @NonNull
  public final BetterViewAnimator rootAnimator;

  public GuestsAppStateBinding(@NonNull BetterViewAnimator root, @NonNull FrameLayout contentFrame,
      @NonNull StateCardErrorLayout errorCard, @NonNull GuestsAppAlbumLayout albumLayout,
      @NonNull GuestsAppEmptyLayout emptyLayout, @NonNull DotsLoadingView loadingView,
      @NonNull BetterViewAnimator rootAnimator) {
    this.root = root;
    this.contentFrame = contentFrame;
    this.errorCard = errorCard;
    this.albumLayout = albumLayout;
    this.emptyLayout = emptyLayout;
    this.loadingView = loadingView;
    this.rootAnimator = rootAnimator;
  }

  @Override
  @NonNull
  public BetterViewAnimator getRoot() {
    return root;
  }

  /**
   * id always holds the last id tried, so after a break it identifies the missing view; when all
   * five are found, control reaches the return and never the throw.
   */
  @NonNull
  public static GuestsAppStateBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookup is generic and takes its type from the variable, so a view under this id that
      // is not a FrameLayout fails here with ClassCastException.
      id = ProfileEditIds.container;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      id = ProfileEditIds.error_card;
      StateCardErrorLayout errorCard = ViewBindings.findChildViewById(rootView, id);
      if (errorCard == null) {
        break missingId;
      }

      id = ProfileEditIds.album_layout;
      GuestsAppAlbumLayout albumLayout = ViewBindings.findChildViewById(rootView, id);
      if (albumLayout == null) {
        break missingId;
      }

      id = ProfileEditIds.empty_layout;
      GuestsAppEmptyLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = ProfileEditIds.loading_view;
      DotsLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      // Casting rootView throws ClassCastException if the layout root is not a BetterViewAnimator.
      BetterViewAnimator rootAnimator = (BetterViewAnimator) rootView;

      return new GuestsAppStateBinding((BetterViewAnimator) rootView, contentFrame, errorCard,
          albumLayout, emptyLayout, loadingView, rootAnimator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
