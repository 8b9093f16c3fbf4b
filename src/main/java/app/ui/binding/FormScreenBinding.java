/*
 * View binding for a CoordinatorLayout form screen with an app bar, a toolbar, two buttons, two
 * texts, an email field, an icon and two ConstraintLayout groups. inflate() builds
 * ScreenLayoutIds.formScreen and hands the root to bind(). bind() looks up ten views by
 * ScreenViewIds in a fixed order and returns a binding only when all ten are found; otherwise it
 * throws a NullPointerException naming the first missing id. Two fields take ids with other names:
 * secondaryButton comes from actionButton and subtitleText from messageText.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.ui.ids.ScreenLayoutIds;
import app.ui.ids.ScreenViewIds;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.bravatec.android.lib.design_system.views.gpbutton.GPButton;
import com.bravatec.android.lib.design_system.views.gpedittext.GPEditText;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FormScreenBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout root;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final GPButton submitButton;

  @NonNull
  public final TextView titleText;

  /**
   * A ConstraintLayout Group, so setting its visibility changes the views it references.
   */
  @NonNull
  public final Group firstGroup;

  @NonNull
  public final Group secondGroup;

  @NonNull
  public final GPEditText emailField;

  @NonNull
  public final GPButton secondaryButton;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Takes views that were already looked up; bind() is the path that checks each one before this
   * runs.
   */
  public FormScreenBinding(@NonNull CoordinatorLayout root, @NonNull AppBarLayout appBarLayout,
      @NonNull GPButton submitButton, @NonNull TextView titleText, @NonNull Group firstGroup,
      @NonNull Group secondGroup, @NonNull GPEditText emailField,
      @NonNull GPButton secondaryButton, @NonNull TextView subtitleText,
      @NonNull ImageView iconImage, @NonNull MaterialToolbar toolbar) {
    this.root = root;
    this.appBarLayout = appBarLayout;
    this.submitButton = submitButton;
    this.titleText = titleText;
    this.firstGroup = firstGroup;
    this.secondGroup = secondGroup;
    this.emailField = emailField;
    this.secondaryButton = secondaryButton;
    this.subtitleText = subtitleText;
    this.iconImage = iconImage;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return root;
  }

  @NonNull
  public static FormScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FormScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against the parent for its layout params but not attached by the inflater, so the
    // view is added at most once; attachToParent true needs a non-null parent.
    View root = inflater.inflate(ScreenLayoutIds.formScreen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormScreenBinding bind(@NonNull View rootView) {
    // The id of each lookup is kept so a missing view can be reported by its resource name.
    int id;
    // Lookups run in field order and stop at the first miss: if submitButton and toolbar are both
    // absent, the exception names submitButton's id and toolbar is never searched.
    missingId: {
      id = ScreenViewIds.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = ScreenViewIds.submitButton;
      GPButton submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = ScreenViewIds.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ScreenViewIds.firstGroup;
      Group firstGroup = ViewBindings.findChildViewById(rootView, id);
      if (firstGroup == null) {
        break missingId;
      }

      id = ScreenViewIds.secondGroup;
      Group secondGroup = ViewBindings.findChildViewById(rootView, id);
      if (secondGroup == null) {
        break missingId;
      }

      id = ScreenViewIds.emailField;
      GPEditText emailField = ViewBindings.findChildViewById(rootView, id);
      if (emailField == null) {
        break missingId;
      }

      // The id used here is actionButton, not a secondaryButton id; ScrollFormBinding reads the
      // same actionButton id into its tertiaryButton.
      id = ScreenViewIds.actionButton;
      GPButton secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      // subtitleText is filled from the messageText id.
      id = ScreenViewIds.messageText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ScreenViewIds.iconImage;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = ScreenViewIds.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast assumes the layout's root view is a CoordinatorLayout; any other root makes
      // bind() throw ClassCastException.
      return new FormScreenBinding((CoordinatorLayout) rootView, appBarLayout, submitButton,
          titleText, firstGroup, secondGroup, emailField, secondaryButton, subtitleText, iconImage,
          toolbar);
    }
    // getResourceName resolves the id to its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
