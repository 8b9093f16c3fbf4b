package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.gesture.LayoutIds;
import filters.FiltersViewModel;
import net.wellavik.planner.ui.views.loading.CorporateLoadingView;

/**
 * The binding of res/layout/vendor_filters_expanded.xml (the expanded filters screen): the apply
 * button, the empty state, the loading view, the filter groups' list and the included vendor
 * search panel (view_vendor_browser); VendorBrowserBindingImpl binds it.
 */
public abstract class BindingBase extends ViewDataBinding {
    @NonNull
    public final AppCompatButton button;

    @NonNull
    public final ConstraintLayout emptyStateView;

    @NonNull
    public final CorporateLoadingView progressView;

    @NonNull
    public final RecyclerView resultsList;

    @NonNull
    public final ViewVendorBrowserBinding filtersPanel;

    public FiltersViewModel mPresenter;

    public BindingBase(Object _bindingComponent, View _root, int _localFieldCount,
            AppCompatButton button, ConstraintLayout emptyStateView, CorporateLoadingView progressView,
            RecyclerView resultsList, ViewVendorBrowserBinding filtersPanel) {
        super(_bindingComponent, _root, _localFieldCount);
        this.button = button;
        this.emptyStateView = emptyStateView;
        this.progressView = progressView;
        this.resultsList = resultsList;
        this.filtersPanel = filtersPanel;
    }

    @NonNull
    public static BindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, LayoutIds.VENDOR_FILTERS_EXPANDED, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }
}
