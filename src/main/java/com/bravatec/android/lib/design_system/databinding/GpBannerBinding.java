// View binding of res/layout/gp_banner.xml, as the build generates it for a layout.
package com.bravatec.android.lib.design_system.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.bravatec.android.lib.design_system.R;
import java.lang.NullPointerException;
import java.lang.String;

public final class GpBannerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View topView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView action;

  @NonNull
  public final TextView secondaryAction;

  @NonNull
  public final ImageView close;

  private GpBannerBinding(@NonNull View rootView, @NonNull View topView, @NonNull ImageView icon, @NonNull TextView title, @NonNull TextView message, @NonNull TextView action, @NonNull TextView secondaryAction, @NonNull ImageView close) {
    this.rootView = rootView;
    this.topView = topView;
    this.icon = icon;
    this.title = title;
    this.message = message;
    this.action = action;
    this.secondaryAction = secondaryAction;
    this.close = close;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static GpBannerBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    inflater.inflate(R.layout.gp_banner, parent);
    return bind(parent);
  }

  @NonNull
  public static GpBannerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.topView;
      View topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }
      id = R.id.action;
      TextView action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }
      id = R.id.secondaryAction;
      TextView secondaryAction = ViewBindings.findChildViewById(rootView, id);
      if (secondaryAction == null) {
        break missingId;
      }
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }
      return new GpBannerBinding(rootView, topView, icon, title, message, action, secondaryAction, close);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
