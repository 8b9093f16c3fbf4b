// View binding of res/layout/gp_button.xml, as the build generates it for a layout.
package com.bravatec.android.lib.design_system.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.bravatec.android.lib.design_system.R;
import java.lang.NullPointerException;
import java.lang.String;

public final class GpButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout buttonContainer;

  @NonNull
  public final ImageView buttonLeftIcon;

  @NonNull
  public final TextView buttonText;

  @NonNull
  public final TextView buttonCounter;

  @NonNull
  public final ImageView buttonRightIcon;

  @NonNull
  public final ProgressBar buttonLoading;

  private GpButtonBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout buttonContainer, @NonNull ImageView buttonLeftIcon, @NonNull TextView buttonText, @NonNull TextView buttonCounter, @NonNull ImageView buttonRightIcon, @NonNull ProgressBar buttonLoading) {
    this.rootView = rootView;
    this.buttonContainer = buttonContainer;
    this.buttonLeftIcon = buttonLeftIcon;
    this.buttonText = buttonText;
    this.buttonCounter = buttonCounter;
    this.buttonRightIcon = buttonRightIcon;
    this.buttonLoading = buttonLoading;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GpButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GpButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.gp_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GpButtonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.buttonContainer;
      LinearLayout buttonContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }
      id = R.id.buttonLeftIcon;
      ImageView buttonLeftIcon = ViewBindings.findChildViewById(rootView, id);
      if (buttonLeftIcon == null) {
        break missingId;
      }
      id = R.id.buttonText;
      TextView buttonText = ViewBindings.findChildViewById(rootView, id);
      if (buttonText == null) {
        break missingId;
      }
      id = R.id.buttonCounter;
      TextView buttonCounter = ViewBindings.findChildViewById(rootView, id);
      if (buttonCounter == null) {
        break missingId;
      }
      id = R.id.buttonRightIcon;
      ImageView buttonRightIcon = ViewBindings.findChildViewById(rootView, id);
      if (buttonRightIcon == null) {
        break missingId;
      }
      id = R.id.buttonLoading;
      ProgressBar buttonLoading = ViewBindings.findChildViewById(rootView, id);
      if (buttonLoading == null) {
        break missingId;
      }
      return new GpButtonBinding((ConstraintLayout) rootView, buttonContainer, buttonLeftIcon, buttonText, buttonCounter, buttonRightIcon, buttonLoading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
