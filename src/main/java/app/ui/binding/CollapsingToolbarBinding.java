/*
 * View binding for a CoordinatorLayout screen with an app bar, a collapsing toolbar, a toolbar and
 * a frame container. inflate() builds ScreenLayoutIds.collapsingToolbarScreen and hands the root
 * to bind(). bind() finds the four views under it by ScreenViewIds in a fixed order. It returns a
 * binding holding all four, or throws a NullPointerException naming the first id it could not
 * find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.ui.ids.ScreenLayoutIds;
import app.ui.ids.ScreenViewIds;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.appbar.MaterialToolbar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CollapsingToolbarBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout root;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  /**
   * Takes views that were already looked up; bind() is the path that checks none of them is null.
   */
  public CollapsingToolbarBinding(@NonNull CoordinatorLayout root,
      @NonNull AppBarLayout appBarLayout, @NonNull FrameLayout contentContainer,
      @NonNull MaterialToolbar toolbar, @NonNull CollapsingToolbarLayout collapsingToolbar) {
    this.root = root;
    this.appBarLayout = appBarLayout;
    this.contentContainer = contentContainer;
    this.toolbar = toolbar;
    this.collapsingToolbar = collapsingToolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return root;
  }

  @NonNull
  public static CollapsingToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CollapsingToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false and added by hand only if requested; passing true
    // requires a non-null parent, since addView is then called on it.
    View root = inflater.inflate(ScreenLayoutIds.collapsingToolbarScreen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CollapsingToolbarBinding bind(@NonNull View rootView) {
    // The id of each lookup is kept so a missing view can be reported by its resource name.
    int id;
    // Every failed lookup breaks out of this block, so the code after it runs only on failure,
    // with id holding the view that was not found.
    missingId: {
      id = ScreenViewIds.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = ScreenViewIds.contentContainer;
      FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = ScreenViewIds.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = ScreenViewIds.collapsingToolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      // The cast assumes the layout's root view is a CoordinatorLayout; any other root makes
      // bind() throw ClassCastException.
      return new CollapsingToolbarBinding((CoordinatorLayout) rootView, appBarLayout,
          contentContainer, toolbar, collapsingToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
