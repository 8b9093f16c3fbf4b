/*
 * Abstract data-binding base for a search bar layout holding a text input, hint, icon, dividers
 * and container, with variable slots for a FiltersViewModel and a FilterGroup2. The static methods
 * attach a binding to an already inflated view of the search_bar layout: bind uses
 * DataBindingUtil's default component, and bindWithComponent takes one explicitly.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.filters2.FilterGroup2;
import app.ui.gesture.LayoutIds;

import filters.FiltersViewModel;

public abstract class SearchBarBinding extends ViewDataBinding {
  @NonNull
  public final View bottomDivider;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final AppCompatAutoCompleteTextView searchInput;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final View dividerView;

  public FiltersViewModel searchViewModel;

  public FilterGroup2 searchItem;

  public SearchBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View bottomDivider, TextView hintText, AppCompatAutoCompleteTextView searchInput,
      ConstraintLayout container, ImageView iconImage, View dividerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomDivider = bottomDivider;
    this.hintText = hintText;
    this.searchInput = searchInput;
    this.container = container;
    this.iconImage = iconImage;
    this.dividerView = dividerView;
  }

  public static SearchBarBinding bind(@NonNull View view) {
    return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SearchBarBinding bindWithComponent(@NonNull View view, @Nullable Object component) {
    // The inherited static bind looks up the binding for this layout id, and the result is cast to
    // SearchBarBinding.
    return (SearchBarBinding)bind(component, view, LayoutIds.search_bar);
  }
}
