/*
 * Binds a guest-list screen whose root is a BetterViewAnimator, giving typed access to its button,
 * grid, four guest item rows, loading view, error card and header texts. bind looks each child up
 * by id beneath the root in a fixed order and builds the binding only when every lookup succeeds.
 * The first missing id ends the search and is named in a NullPointerException. The root view is
 * stored twice, as root and as rootAnimator, and getRoot returns it.
 */
package app.databinding;

import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ui.gesture.ProfileEditIds;

import net.wellavik.launcher.presentation.base.widget.BetterViewAnimator;
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.guestlist.viewholder.layouts.GuestListItemLayout;
import net.wellavik.launcher.presentation.homescreen.cards.layouts.StateCardErrorLayout;
import net.wellavik.planner.ui.views.loading.DotsLoadingView;

public final class GuestListScreenBinding implements ViewBinding {
  @NonNull
  public final BetterViewAnimator root;

  @NonNull
  public final AppCompatButton submitButton;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final StateCardErrorLayout errorCard;

  @NonNull
  public final GridLayout guestGrid;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final GuestListItemLayout guestItemOne;

  @NonNull
  public final GuestListItemLayout guestItemTwo;

  @NonNull
  public final LinearLayout guestListContainer;

  @NonNull
  public final GuestListItemLayout guestItemThree;

  @NonNull
  public final GuestListItemLayout guestItemFour;

  @NonNull
  public final DotsLoadingView loadingView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  /**
   * Same object as root: bind passes the cast root view for both.
   */
  @NonNull
  public final BetterViewAnimator rootAnimator;

  public GuestListScreenBinding(@NonNull BetterViewAnimator root, @NonNull AppCompatButton submitButton,
      @NonNull ConstraintLayout container, @NonNull StateCardErrorLayout errorCard,
      @NonNull GridLayout guestGrid, @NonNull ImageView coverImage,
      @NonNull GuestListItemLayout guestItemOne, @NonNull GuestListItemLayout guestItemTwo,
      @NonNull LinearLayout guestListContainer, @NonNull GuestListItemLayout guestItemThree,
      @NonNull GuestListItemLayout guestItemFour, @NonNull DotsLoadingView loadingView,
      @NonNull TextView titleText, @NonNull TextView subtitleText,
      @NonNull BetterViewAnimator rootAnimator) {
    this.root = root;
    this.submitButton = submitButton;
    this.container = container;
    this.errorCard = errorCard;
    this.guestGrid = guestGrid;
    this.coverImage = coverImage;
    this.guestItemOne = guestItemOne;
    this.guestItemTwo = guestItemTwo;
    this.guestListContainer = guestListContainer;
    this.guestItemThree = guestItemThree;
    this.guestItemFour = guestItemFour;
    this.loadingView = loadingView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.rootAnimator = rootAnimator;
  }

  /**
   * Returns the animator as its own type rather than plain View, which the ViewBinding interface
   * allows through a covariant return.
   */
  @Override
  @NonNull
  public BetterViewAnimator getRoot() {
    return root;
  }

  /**
   * Lookups use ViewBindings.findChildViewById, which searches beneath rootView and yields null
   * when nothing matches. Example: if guest_item_two is absent, id holds
   * ProfileEditIds.guest_item_two at the break, so the exception names that resource even when
   * later ids are also missing.
   */
  @NonNull
  public static GuestListScreenBinding bind(@NonNull View rootView) {
    // Updated before each lookup so that, after a break, it identifies the view that failed.
    int id;
    // The labelled block ends either in a return with a complete binding or in a break on the
    // first null lookup, so reaching the code after it always means failure.
    missingId: {
      id = ProfileEditIds.submit_button;
      AppCompatButton submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = ProfileEditIds.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = ProfileEditIds.error_card;
      StateCardErrorLayout errorCard = ViewBindings.findChildViewById(rootView, id);
      if (errorCard == null) {
        break missingId;
      }

      id = ProfileEditIds.guest_grid;
      GridLayout guestGrid = ViewBindings.findChildViewById(rootView, id);
      if (guestGrid == null) {
        break missingId;
      }

      id = ProfileEditIds.cover_image;
      ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = ProfileEditIds.guest_item_one;
      GuestListItemLayout guestItemOne = ViewBindings.findChildViewById(rootView, id);
      if (guestItemOne == null) {
        break missingId;
      }

      id = ProfileEditIds.guest_item_two;
      GuestListItemLayout guestItemTwo = ViewBindings.findChildViewById(rootView, id);
      if (guestItemTwo == null) {
        break missingId;
      }

      id = ProfileEditIds.guest_list_container;
      LinearLayout guestListContainer = ViewBindings.findChildViewById(rootView, id);
      if (guestListContainer == null) {
        break missingId;
      }

      id = ProfileEditIds.guest_item_three;
      GuestListItemLayout guestItemThree = ViewBindings.findChildViewById(rootView, id);
      if (guestItemThree == null) {
        break missingId;
      }

      id = ProfileEditIds.guest_item_four;
      GuestListItemLayout guestItemFour = ViewBindings.findChildViewById(rootView, id);
      if (guestItemFour == null) {
        break missingId;
      }

      id = ProfileEditIds.loading_view;
      DotsLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = ProfileEditIds.header_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ProfileEditIds.header_subtitle;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // The cast throws ClassCastException when rootView is not a BetterViewAnimator, before any
      // binding is built.
      BetterViewAnimator rootAnimator = (BetterViewAnimator) rootView;

      return new GuestListScreenBinding((BetterViewAnimator) rootView, submitButton, container,
          errorCard, guestGrid, coverImage, guestItemOne, guestItemTwo, guestListContainer,
          guestItemThree, guestItemFour, loadingView, titleText, subtitleText,
          rootAnimator);
    }
    // The local String named missingId does not clash with the label, since Java keeps labels in a
    // separate namespace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
