/*
 * Mirrors six LiveData values of a HomeScreenViewModel view state into an avatar, a title and a
 * label text, and routes two clicks back to the view model. Changes are tracked as bits in
 * dirtyFlags: setViewModel, invalidateAll and onFieldChange set bits under the object lock.
 * executeBindings takes and clears them, re-reads only the LiveData whose bits are set,
 * re-registers observers in slots 0 to 5 and updates the matching views. The label is read only
 * while the enabled value is false.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.countdown.HomeScreenState;
import app.countdown.HomeScreenViewModel;
import app.generated.callback.ClickHandler;
import app.ui.gesture.BR;
import app.ui.gesture.ProfileEditIds;
import app.ui.viewutils.ImageViewHelper;
import app.ui.viewutils.VisibilityHelper;
import androidx.lifecycle.MutableLiveData;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.databinding.adapters.Converters;

public class GuestsAppCardBinding extends ProfileSectionBinding implements ClickHandler.Listener {

    @Nullable
        public static final IncludedLayouts sIncludes;
    @Nullable
        public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Gives mapBindings the array slots for views located by id: offers_list goes to index 5
        // and title_text to index 6.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ProfileEditIds.offers_list, 5);
        sViewsWithIds.put(ProfileEditIds.title_text, 6);
    }
    
    /**
     * Bits 0x1 to 0x20 are LiveData slots 0 to 5 (title, subtitle, checked, enabled, label,
     * count), 0x40 is a new view model and 0x80 a full rebind; 0x100 and 0x200 are set only inside
     * executeBindings from the enabled value. The starting -1 is replaced by invalidateAll in the
     * constructor.
     */
    public long dirtyFlags = -1;
    @NonNull
        public final androidx.constraintlayout.widget.ConstraintLayout container;
    @NonNull
        public final android.widget.ImageView photoImage;
    @NonNull
        public final android.widget.TextView titleText2;
            /**
             * Created once in the constructor; ids 1 and 2 are the sourceId values that
             * onCallbackClick switches on.
             */
            public final android.view.View.OnClickListener imageClickListener;
            public final android.view.View.OnClickListener containerClickListener;

    public GuestsAppCardBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a seven-slot array of views, which the second constructor picks from
        // by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    public GuestsAppCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 6 is the number of LiveData slots this binding registers, 0 to 5 in executeBindings;
        // indices 2, 5, 6 and 4 become the superclass's avatarImage, rowContainer, recyclerView
        // and titleText.
        super(bindingComponent, root, 6
            , (com.makeramen.roundedimageview.RoundedImageView) bindings[2]
            , (android.widget.RelativeLayout) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (android.widget.TextView) bindings[4]
            );
        this.avatarImage.setTag(null);
        this.container = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.container.setTag(null);
        this.photoImage = (android.widget.ImageView) bindings[1];
        this.photoImage.setTag(null);
        this.titleText2 = (android.widget.TextView) bindings[3];
        this.titleText2.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        this.imageClickListener = new ClickHandler(this, 1);
        this.containerClickListener = new ClickHandler(this, 2);
        // Must come after the listeners are assigned, because the full rebind it requests installs
        // them on the views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x80 lies inside every mask tested in executeBindings,
                // so a full pass re-reads everything and the other bits add nothing.
                dirtyFlags = 0x80L;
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
        // Only BR.viewModel is accepted; false tells the caller this layout has no variable with
        // that id.
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((app.countdown.HomeScreenViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable app.countdown.HomeScreenViewModel ViewModel) {
        // Bit 0x40 is in every mask of executeBindings, so a new view model re-reads each LiveData
        // block and moves the observer registrations to the new state's objects.
        this.viewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration, so slot 0 is the title
        // even though its handler is named onLabelChanged; any other id returns false and requests
        // no rebind.
        switch (localFieldId) {
            case 0 :
                return onLabelChanged((MutableLiveData<String>) object, fieldId);
            case 1 :
                return onTitleChanged((MutableLiveData<String>) object, fieldId);
            case 2 :
                return onEnabledChanged((app.liveupdates.OptionalLiveData<Boolean>) object, fieldId);
            case 3 :
                return onCheckedChanged((MutableLiveData<Boolean>) object, fieldId);
            case 4 :
                return onSubtitleChanged((MutableLiveData<String>) object, fieldId);
            case 5 :
                return onCountChanged((MutableLiveData<Integer>) object, fieldId);
        }
        return false;
    }
    public final boolean onLabelChanged(MutableLiveData<String> object, int fieldId) {
        // Only BR._all marks the slot dirty; returning true tells the framework the change needs a
        // rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onTitleChanged(MutableLiveData<String> object, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onEnabledChanged(app.liveupdates.OptionalLiveData<Boolean> object, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onCheckedChanged(MutableLiveData<Boolean> object, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onSubtitleChanged(MutableLiveData<String> object, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onCountChanged(MutableLiveData<Integer> object, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // Flags are copied and cleared under the lock, so a change that arrives while this pass
        // runs sets bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        HomeScreenViewModel viewModel = this.viewModel;
        java.lang.String noLabelText = null;
        HomeScreenState viewModelGetViewState;
        java.lang.String viewModelGetViewStateTitleValue;
        java.lang.String viewModelGetViewStateSubtitleValue;
        boolean viewModelGetViewStateCheckedValue;
        boolean labelShown;
        java.lang.Integer viewModelGetViewStateCountValue;
        // With no view model the view state is null, so every LiveData below is null,
        // registrations are dropped and the views receive null text or false.
        if ((dirtyFlags & 0xffL) != 0) {
            if (viewModel != null) {
                viewModelGetViewState = viewModel.getViewState();
            } else {
                viewModelGetViewState = null;
            }
            if ((dirtyFlags & 0xc1L) != 0) {
                androidx.lifecycle.LiveData viewModelGetViewStateTitle;
                if (viewModelGetViewState != null) {
                    viewModelGetViewStateTitle = viewModelGetViewState.getTitle();
                } else {
                    viewModelGetViewStateTitle = null;
                }
                // Registering in slot 0 ties later changes of this LiveData to bit 0x1 through
                // onFieldChange; passing null removes the previous observer.
                updateLiveDataRegistration(0, viewModelGetViewStateTitle);
                if (viewModelGetViewStateTitle != null) {
                    viewModelGetViewStateTitleValue = (String) viewModelGetViewStateTitle.getValue();
                } else {
                    viewModelGetViewStateTitleValue = null;
                }
            } else {
                viewModelGetViewStateTitleValue = null;
            }
            // Subtitle and count share a block because loadAvatar needs both. The background mask
            // 0xe0 lies within 0xe2, so count has always been read here when the background is
            // set.
            if ((dirtyFlags & 0xe2L) != 0) {
                androidx.lifecycle.LiveData viewModelGetViewStateSubtitle;
                androidx.lifecycle.LiveData viewModelGetViewStateCount;
                if (viewModelGetViewState != null) {
                    viewModelGetViewStateSubtitle = viewModelGetViewState.getSubtitle();
                    viewModelGetViewStateCount = viewModelGetViewState.getCount();
                } else {
                    viewModelGetViewStateSubtitle = null;
                    viewModelGetViewStateCount = null;
                }
                updateLiveDataRegistration(1, viewModelGetViewStateSubtitle);
                updateLiveDataRegistration(5, viewModelGetViewStateCount);
                if (viewModelGetViewStateSubtitle != null) {
                    viewModelGetViewStateSubtitleValue = (String) viewModelGetViewStateSubtitle.getValue();
                } else {
                    viewModelGetViewStateSubtitleValue = null;
                }
                if (viewModelGetViewStateCount != null) {
                    viewModelGetViewStateCountValue = (Integer) viewModelGetViewStateCount.getValue();
                } else {
                    viewModelGetViewStateCountValue = null;
                }
            } else {
                viewModelGetViewStateSubtitleValue = null;
                viewModelGetViewStateCountValue = null;
            }
            if ((dirtyFlags & 0xc4L) != 0) {
                androidx.lifecycle.LiveData viewModelGetViewStateChecked;
                if (viewModelGetViewState != null) {
                    viewModelGetViewStateChecked = viewModelGetViewState.getChecked();
                } else {
                    viewModelGetViewStateChecked = null;
                }
                updateLiveDataRegistration(2, viewModelGetViewStateChecked);
                // safeUnbox turns a null LiveData or an unset value into false.
                viewModelGetViewStateCheckedValue = safeUnbox(viewModelGetViewStateChecked != null ? (Boolean) viewModelGetViewStateChecked.getValue() : null);
            } else {
                viewModelGetViewStateCheckedValue = false;
            }
            // 0xd8 covers enabled (0x8) and label (0x10) as well as 0x40 and 0x80, so a label
            // change also re-reads enabled to decide whether the label is shown.
            long enabledDirty = dirtyFlags & 0xd8L;
            if (enabledDirty != 0) {
                androidx.lifecycle.LiveData viewModelGetViewStateEnabled;
                if (viewModelGetViewState != null) {
                    viewModelGetViewStateEnabled = viewModelGetViewState.getEnabled();
                } else {
                    viewModelGetViewStateEnabled = null;
                }
                updateLiveDataRegistration(3, viewModelGetViewStateEnabled);
                boolean viewModelGetViewStateEnabledValue = safeUnbox(viewModelGetViewStateEnabled != null ? (Boolean) viewModelGetViewStateEnabled.getValue() : null);
                labelShown = !viewModelGetViewStateEnabledValue;
                if (enabledDirty != 0) {
                    // 0x200: the label is shown, so its value has to be read below
                    if (!viewModelGetViewStateEnabledValue) {
                        dirtyFlags |= 0x200L;
                    } else {
                        // With enabled true the 0x200 bit stays clear, so the label LiveData is
                        // neither read nor re-registered, and slot 4 keeps whatever registration
                        // it already had.
                        dirtyFlags |= 0x100L;
                    }
                }
            } else {
                labelShown = false;
            }
        } else {
            viewModelGetViewState = null;
            viewModelGetViewStateTitleValue = null;
            viewModelGetViewStateSubtitleValue = null;
            viewModelGetViewStateCountValue = null;
            viewModelGetViewStateCheckedValue = false;
            labelShown = false;
        }
        java.lang.String viewModelGetViewStateLabelValue;
        if ((dirtyFlags & 0x200L) != 0) {
            androidx.lifecycle.LiveData viewModelGetViewStateLabel;
            if (viewModelGetViewState != null) {
                viewModelGetViewStateLabel = viewModelGetViewState.getLabel();
            } else {
                viewModelGetViewStateLabel = null;
            }
            updateLiveDataRegistration(4, viewModelGetViewStateLabel);
            if (viewModelGetViewStateLabel != null) {
                viewModelGetViewStateLabelValue = (String) viewModelGetViewStateLabel.getValue();
            } else {
                viewModelGetViewStateLabelValue = null;
            }
        } else {
            viewModelGetViewStateLabelValue = null;
        }
        long enabledDirty = dirtyFlags & 0xd8L;
        // Example: enabled false and label "Hi" give labelShown true and text "Hi"; enabled true
        // gives "". noLabelText is null but is only picked when enabledDirty is 0, and then
        // titleText2 is not set.
        java.lang.String labelText = enabledDirty != 0 ? !labelShown ? "" : viewModelGetViewStateLabelValue : noLabelText;
        if ((dirtyFlags & 0xe0L) != 0) {
            // convertColorToDrawable makes a ColorDrawable from the count used as a colour int; a
            // null count unboxes to 0, a transparent colour.
            ViewBindingAdapter.setBackground(this.avatarImage, Converters.convertColorToDrawable(safeUnbox(viewModelGetViewStateCountValue)));
        }
        if ((dirtyFlags & 0x80L) != 0) {
            // Only on a full rebind: avatarImage gets the id-2 listener that forwards the feature
            // value, and photoImage gets the id-1 listener that calls closeVendorPanel.
            this.avatarImage.setOnClickListener(containerClickListener);
            this.photoImage.setOnClickListener(imageClickListener);
        }
        if ((dirtyFlags & 0xc4L) != 0) {
            VisibilityHelper.setGoneOrVisible(this.avatarImage, viewModelGetViewStateCheckedValue);
        }
        if ((dirtyFlags & 0xe2L) != 0) {
            ImageViewHelper.loadAvatar(this.avatarImage, viewModelGetViewStateSubtitleValue, null, viewModel, Boolean.FALSE, viewModelGetViewStateCountValue);
        }
        if (enabledDirty != 0) {
            // titleText2 receives the label text, while titleText from the superclass receives the
            // title below.
            TextViewBindingAdapter.setText(this.titleText2, labelText);
        }
        if ((dirtyFlags & 0xc1L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, viewModelGetViewStateTitleValue);
        }
    }

    @Override
    public final void onCallbackClick(int sourceId , android.view.View callbackArg_0) {
        // The feature LiveData is not observed; its value is read at click time and may be null
        // when passed to onFeatureClick. A null view model, state or feature LiveData makes the
        // click do nothing.
        switch(sourceId) {
            case 2: {
                HomeScreenViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    HomeScreenState viewModelGetViewState = viewModel.getViewState();
                    if (viewModelGetViewState != null) {
                        androidx.lifecycle.LiveData viewModelGetViewStateFeature = viewModelGetViewState.getFeature();
                        if (viewModelGetViewStateFeature != null) {
                            viewModel.onFeatureClick((String) viewModelGetViewStateFeature.getValue());
                        }
                    }
                }
                break;
            }
            case 1: {
                HomeScreenViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.closeVendorPanel();
                }
                break;
            }
        }
    }
}
