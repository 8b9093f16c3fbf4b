/*
 * Holds the views and bound variables of one list item layout: four child views fixed at
 * construction, plus a data model, a view model and two Boolean state flags that stay public and
 * mutable. Both inflate methods end in the same inflation of LayoutIds.base_layout without a
 * parent; the one-argument form supplies DataBindingUtil's default component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.filters2.FilterItem;
import app.ui.gesture.LayoutIds;
import filters.FiltersViewModel;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class BaseLayoutBinding extends ViewDataBinding {
    public FilterItem mDataModel;

    public FiltersViewModel mViewModel;

    public Boolean mIsExpanded;

    public Boolean mIsSelected;

    @NonNull
    public final TextView headerView;

    @NonNull
    public final View dividerView;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final View itemContainer;

    public BaseLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView headerView, View dividerView, TextView titleText, View itemContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.headerView = headerView;
        this.dividerView = dividerView;
        this.titleText = titleText;
        this.itemContainer = itemContainer;
    }

    @NonNull
    public static BaseLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static BaseLayoutBinding inflate(@NonNull LayoutInflater inflater,
            Object component) {
        // Passes a null parent and false for attaching, so the returned root is detached and the
        // caller must add it to a hierarchy; the cast requires that layout to bind to a
        // BaseLayoutBinding.
        return (BaseLayoutBinding) ViewDataBinding.inflateInternal(inflater, LayoutIds.base_layout, null, false, component);
    }
}
