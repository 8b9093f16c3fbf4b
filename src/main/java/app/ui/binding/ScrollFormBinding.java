/*
 * View binding for a NestedScrollView screen with two GPEditText fields, three GPButtons, a
 * MaterialButton and a message text. inflate() builds ScreenLayoutIds.scrollForm, and bind() looks
 * up the seven views by ScreenViewIds in a fixed order. bind() returns a binding only when all
 * seven exist; otherwise it throws a NullPointerException naming the first missing id. The root
 * must be a NestedScrollView for the cast in bind() to succeed.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import app.ui.ids.ScreenLayoutIds;
import app.ui.ids.ScreenViewIds;

import com.google.android.material.button.MaterialButton;
import com.bravatec.android.lib.design_system.views.gpbutton.GPButton;
import com.bravatec.android.lib.design_system.views.gpedittext.GPEditText;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ScrollFormBinding implements ViewBinding {
  @NonNull
  public final NestedScrollView root;

  @NonNull
  public final GPEditText nameField;

  @NonNull
  public final GPButton primaryButton;

  @NonNull
  public final GPButton secondaryButton;

  @NonNull
  public final MaterialButton materialButton;

  @NonNull
  public final GPEditText secondField;

  @NonNull
  public final GPButton tertiaryButton;

  @NonNull
  public final TextView messageText;

  /**
   * Holds the root and the seven views found by bind(); no view is checked here.
   */
  public ScrollFormBinding(@NonNull NestedScrollView root, @NonNull GPEditText nameField,
      @NonNull GPButton primaryButton, @NonNull GPButton secondaryButton,
      @NonNull MaterialButton materialButton, @NonNull GPEditText secondField,
      @NonNull GPButton tertiaryButton, @NonNull TextView messageText) {
    this.root = root;
    this.nameField = nameField;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.materialButton = materialButton;
    this.secondField = secondField;
    this.tertiaryButton = tertiaryButton;
    this.messageText = messageText;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return root;
  }

  /**
   * The only inflate form in this class; a caller with no parent passes null with attachToParent
   * false, since true calls addView on the parent.
   */
  @NonNull
  public static ScrollFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against the parent for its layout params but never attached by the inflater, so the
    // view is added at most once.
    View root = inflater.inflate(ScreenLayoutIds.scrollForm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScrollFormBinding bind(@NonNull View rootView) {
    // The id of each lookup is kept so a missing view can be reported by its resource name.
    int id;
    // If nameField exists but primaryButton does not, the block breaks with id equal to
    // ScreenViewIds.primaryButton, and the remaining five lookups are skipped.
    missingId: {
      id = ScreenViewIds.nameField;
      GPEditText nameField = ViewBindings.findChildViewById(rootView, id);
      if (nameField == null) {
        break missingId;
      }

      id = ScreenViewIds.primaryButton;
      GPButton primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = ScreenViewIds.secondaryButton;
      GPButton secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = ScreenViewIds.materialButton;
      MaterialButton materialButton = ViewBindings.findChildViewById(rootView, id);
      if (materialButton == null) {
        break missingId;
      }

      id = ScreenViewIds.secondField;
      GPEditText secondField = ViewBindings.findChildViewById(rootView, id);
      if (secondField == null) {
        break missingId;
      }

      // tertiaryButton is read from the actionButton id.
      id = ScreenViewIds.actionButton;
      GPButton tertiaryButton = ViewBindings.findChildViewById(rootView, id);
      if (tertiaryButton == null) {
        break missingId;
      }

      id = ScreenViewIds.messageText;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a NestedScrollView.
      return new ScrollFormBinding((NestedScrollView) rootView, nameField, primaryButton,
          secondaryButton, materialButton, secondField, tertiaryButton, messageText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
