/*
 * Binds a screen made of a button, a container, a loading view, a recycler view and an included
 * vendor browser layout exposed as filtersPanel. The only variable, the FiltersViewModel
 * presenter, is handed to filtersPanel during executeBindings. Pressing the button calls the
 * presenter's postFilterParams. Invalidation, pending-binding checks and the lifecycle owner are
 * each forwarded to filtersPanel so both bindings stay in step.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.ClickHandler;
import filters.FiltersViewModel;
import app.ui.gesture.BR;
import app.ui.gesture.LayoutIds;
import app.resources.ViewIds;

import net.wellavik.planner.ui.views.loading.CorporateLoadingView;
import androidx.lifecycle.LifecycleOwner;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

public class VendorBrowserBindingImpl extends BindingBase implements ClickHandler.Listener {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    static {
        // Six slots in total. The root, slot 0, includes view_vendor_browser, whose binding is
        // placed in slot 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(
            0,
            new String[] {"view_vendor_browser"},
            new int[] {2},
            new int[] {LayoutIds.view_vendor_browser});
        // The remaining views are found by id and placed in slots 3 to 5, the indexes the
        // constructor casts read.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.recycler_view, 3);
        sViewsWithIds.put(ViewIds.container_layout, 4);
        sViewsWithIds.put(ViewIds.loading_view, 5);
    }
    @NonNull
    public final ConstraintLayout rootContainer;
    public final View.OnClickListener mCallback4;

    public VendorBrowserBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    public VendorBrowserBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 matches the single local field id, 0, that onFieldChange dispatches for the included binding.
        // The order of the casts must match the superclass constructor's parameters.
        super(bindingComponent, root, 1
            , (AppCompatButton) bindings[1]
            , (ConstraintLayout) bindings[4]
            , (CorporateLoadingView) bindings[5]
            , (RecyclerView) bindings[3]
            , (ViewVendorBrowserBinding) bindings[2]
            );
        this.button.setTag(null);
        // Slot 0 is the root ConstraintLayout, the view the include is declared under.
        this.rootContainer = (ConstraintLayout) bindings[0];
        this.rootContainer.setTag(null);
        setContainedBinding(filtersPanel);
        setRootTag(root);
        // Id 1 is the only source id here, and onClick does not look at it.
        mCallback4 = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Leaves only the initial-binding bit, so the next executeBindings() attaches the button's click
                // listener once.
                mDirtyFlags = 0x4L;
        }
        // The included binding is invalidated as well, so the next pass rebuilds both.
        filtersPanel.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (filtersPanel.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVendorBrowserView((ViewVendorBrowserBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Only a BR._all change sets bit 0x1 and counts as handled; other field ids return false.
     */
    public final boolean onChangeVendorBrowserView(ViewVendorBrowserBinding vendorBrowserView, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        filtersPanel.setLifecycleOwner(lifecycleOwner);
    }
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (BR.presenter == variableId) {
            setPresenter((FiltersViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Bit 0x2 makes the next executeBindings pass hand the new presenter to filtersPanel without
     * reattaching the button listener.
     */
    public void setPresenter(FiltersViewModel presenter) {
        this.mPresenter = presenter;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Bits are copied and cleared under the lock first, so changes arriving during the pass
        // stay pending for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        FiltersViewModel presenter = mPresenter;
        if ((dirtyFlags & 0x4L) != 0) {
            this.button.setOnClickListener(mCallback4);
        }
        // Mask 0x6 covers both the presenter bit and the initial bit. The first pass therefore
        // hands mPresenter to filtersPanel even while it is still null.
        if ((dirtyFlags & 0x6L) != 0) {
            this.filtersPanel.setPresenter(presenter);
        }
        // Runs on every pass, whatever the flags, so pending work in the included binding is
        // carried out along with this one.
        ViewDataBinding.executeBindingsOn(filtersPanel);
    }

    @Override
    public final void onClick(int sourceId, View v) {
        // With a null presenter, the click is dropped.
        FiltersViewModel presenter = mPresenter;
        if (presenter != null) {
            presenter.postFilterParams();
        }
    }
    /* dirty flags:
        0x1L: included vendor browser binding
        0x2L: presenter
        0x4L: initial binding
    */
    public long mDirtyFlags = 0xffffffffffffffffL;
}
