/*
 * Abstract data-binding base for a profile section: it stores the avatar image, row container,
 * recycler view and title text passed by a subclass. It declares setViewModel so callers can hand
 * a HomeScreenViewModel to any concrete binding. GuestsAppCardBinding is one such subclass, and
 * its executeBindings reads the viewModel field kept here.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.countdown.HomeScreenViewModel;

import com.makeramen.roundedimageview.RoundedImageView;

public abstract class ProfileSectionBinding extends ViewDataBinding {
  @NonNull
  public final RoundedImageView avatarImage;

  @NonNull
  public final RelativeLayout rowContainer;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView titleText;

  public HomeScreenViewModel viewModel;

  public ProfileSectionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RoundedImageView avatarImage, RelativeLayout rowContainer, RecyclerView recyclerView,
      TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarImage = avatarImage;
    this.rowContainer = rowContainer;
    this.recyclerView = recyclerView;
    this.titleText = titleText;
  }

  public abstract void setViewModel(@Nullable HomeScreenViewModel viewModel);
}
