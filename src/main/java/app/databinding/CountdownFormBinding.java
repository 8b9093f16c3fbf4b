/*
 * Holds typed references to every view of a countdown-style form layout, plus three bindable
 * variable slots, for data binding. The constructor hands the binding component, root view and
 * observed-field count to ViewDataBinding, then stores each view in a final field, so the
 * references are fixed once the binding exists. The class is abstract, so the binding logic that
 * fills views from the variables must come from a subclass.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import accessibility.EditProfileViewModel;

import app.countdown.HomeScreenViewModel;

import com.makeramen.roundedimageview.RoundedImageView;

import net.wellavik.launcher.presentation.homescreen.widget.Countdown;

public abstract class CountdownFormBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final AppCompatButton saveButton;

  @NonNull
  public final Countdown countdown;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final EditText nameInput;

  @NonNull
  public final EditText surnameInput;

  @NonNull
  public final EditText emailInput;

  @NonNull
  public final EditText phoneInput;

  @NonNull
  public final RoundedImageView avatarImage;

  @NonNull
  public final Space spacerTop;

  @NonNull
  public final EditText noteInput;

  @NonNull
  public final FrameLayout dateContainer;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final RoundedImageView headerImage;

  @NonNull
  public final Space spacerBottom;

  @NonNull
  public final EditText addressInput;

  @NonNull
  public final FrameLayout cityContainer;

  @NonNull
  public final FrameLayout countryContainer;

  @NonNull
  public final EditText zipInput;

  @NonNull
  public final FrameLayout extraContainer;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final ImageView iconImage;

  /**
   * Unlike the view fields, the variable slots are public, mutable and start as null.
   */
  public EditProfileViewModel editProfileViewModel;

  public HomeScreenViewModel viewModel;

  /**
   * Fully qualified because a different class with the simple name HomeScreenViewModel, from
   * app.countdown, is already imported for viewModel.
   */
  public app.card.state.HomeScreenViewModel formViewModel;

  public CountdownFormBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout contentLayout, AppCompatButton saveButton, Countdown countdown,
      ImageView coverImage, EditText nameInput, EditText surnameInput, EditText emailInput,
      EditText phoneInput, RoundedImageView avatarImage, Space spacerTop, EditText noteInput,
      FrameLayout dateContainer, ScrollView scrollView, RoundedImageView headerImage,
      Space spacerBottom, EditText addressInput, FrameLayout cityContainer,
      FrameLayout countryContainer, EditText zipInput, FrameLayout extraContainer,
      TextView errorText, ImageView iconImage) {
    // The superclass must be initialised first; _localFieldCount sizes its table of observable
    // fields that a subclass may register.
    super(_bindingComponent, _root, _localFieldCount);
    this.contentLayout = contentLayout;
    this.saveButton = saveButton;
    this.countdown = countdown;
    this.coverImage = coverImage;
    this.nameInput = nameInput;
    this.surnameInput = surnameInput;
    this.emailInput = emailInput;
    this.phoneInput = phoneInput;
    this.avatarImage = avatarImage;
    this.spacerTop = spacerTop;
    this.noteInput = noteInput;
    this.dateContainer = dateContainer;
    this.scrollView = scrollView;
    this.headerImage = headerImage;
    this.spacerBottom = spacerBottom;
    this.addressInput = addressInput;
    this.cityContainer = cityContainer;
    this.countryContainer = countryContainer;
    this.zipInput = zipInput;
    this.extraContainer = extraContainer;
    this.errorText = errorText;
    this.iconImage = iconImage;
  }
}
