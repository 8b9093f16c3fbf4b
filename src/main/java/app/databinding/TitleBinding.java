/*
 * Shows the title of a FilterGroup2 model in a TextView inside a ConstraintLayout root. It
 * observes no LiveData: only setModel (bit 0x1) and invalidateAll (bit 0x2) mark it dirty, and
 * executeBindings then copies the model's title into titleText.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.filters2.FilterGroup2;
import app.ui.gesture.BR;

import groups.ExpandableGroup;

public class TitleBinding extends TitleBindingBase  {

    @Nullable
        public static final IncludedLayouts sIncludes;
    @Nullable
        public static final SparseIntArray sViewsWithIds;
    static {
        // With no id table, mapBindings fills a two-slot array that the constructor reads as the
        // root at index 0 and the title view at index 1.
        sIncludes = null;
        sViewsWithIds = null;
    }
    
    public long dirtyFlags = -1;
    @NonNull
        public final ConstraintLayout container;

    public TitleBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    public TitleBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields matches onFieldChange always returning false, because nothing is
        // registered for observation.
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
            );
        this.titleText.setTag(null);
        this.container = (ConstraintLayout) bindings[0];
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 alone is enough: the read mask 0x3 includes it, so a full rebind rewrites
                // the title.
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other variable id returns false and leaves the model unchanged.
        if (BR.model == variableId) {
            setModel((FilterGroup2) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable FilterGroup2 Model) {
        this.model = Model;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String modelTitle = null;
        // The model is read once into a local; a null model leaves modelTitle null, so the title
        // view shows no text.
        ExpandableGroup model = this.model;

        if ((dirtyFlags & 0x3L) != 0) {

                if (model != null) {
                    // read model.title
                    modelTitle = model.getTitle();
                }

                // Runs for either bit, including when only invalidateAll fired, so a fresh binding
                // writes the title once.
                TextViewBindingAdapter.setText(this.titleText, modelTitle);
        }
    }
}
