/*
 * Binds an edit-profile layout to two sources: a ProfileEditCallback, stored by setCallback in the
 * inherited lifecycleOwner field, and a HomeScreenViewModel whose view state exposes LiveData
 * values. Setters and LiveData change notifications only set bits in mDirtyFlags and request a
 * rebind. executeBindings later snapshots and clears those bits, then re-reads only the sources
 * whose bits are set. It re-registers an observer for each LiveData slot it reads and pushes text,
 * visibility, images and backgrounds into the views. Clicks and text edits go the other way: each
 * listener carries a numeric source id, and the two _internalCallback methods route that id to a
 * callback or view-model method.
 */
package app.databinding;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import app.countdown.HomeScreenState;
import app.countdown.HomeScreenViewModel;

import accessibility.EditProfileViewModel;
import app.bottomsheet.ImageType;
import app.homescreen.vendorsearch.ProfileSource;
import app.profile.ProfileEditCallback;
import app.ui.gesture.BR;
import app.ui.gesture.ButtonColorToken;
import app.ui.gesture.DrawableResources;
import app.ui.gesture.ProfileEditIds;
import app.ui.viewutils.ImageViewHelper;
import app.ui.viewutils.VendorTextHelper;
import bh0.ClickHandler;
import bh0.ListenerImpl;
import flags.FeatureFlags;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.appcompat.content.res.AppCompatResources;
import net.wellavik.domain.homescreen.vendorsearch.model.VendorSearchItemEntity;
import androidx.lifecycle.MutableLiveData;

public class ProfileEditBinding extends CountdownFormBinding implements ListenerImpl.Listener, ClickHandler.Listener  {

    /**
     * The layout has no included sub-layouts, so mapBindings gets null for the include table.
     */
    public static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    /**
     * Maps view ids to binding indexes 27 to 32, so mapBindings can place views that have an id
     * but no binding tag into those slots of the bindings array.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    // bits 0-19 track the observed live data, bit 20 the callback, bit 21 the view model, bit 23 a full rebind
    public long mDirtyFlags = -1L;
    static {
        // Indexes 27-32 come after the tagged views 0-26, so the 33-slot array covers both groups;
        // every view listed here is handed to the superclass constructor, not kept in a field of
        // this class.
        sViewsWithIds.put(ProfileEditIds.icon, 27);
        sViewsWithIds.put(ProfileEditIds.scroll_content, 28);
        sViewsWithIds.put(ProfileEditIds.space, 29);
        sViewsWithIds.put(ProfileEditIds.space_2, 30);
        sViewsWithIds.put(ProfileEditIds.surname, 31);
        sViewsWithIds.put(ProfileEditIds.space_3, 32);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    public final androidx.appcompat.widget.AppCompatButton saveButton2;
    @NonNull
    public final android.widget.ProgressBar avatarProgress;
    @NonNull
    public final android.widget.ImageView coverImage2;
    @NonNull
    public final android.widget.TextView nameLabel;
    @NonNull
    public final android.widget.ProgressBar countProgress;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout headerLayout;
    @NonNull
    public final net.wellavik.planner.ui.views.loading.CorporateLoadingView loadingView;
    @NonNull
    public final android.widget.ProgressBar partnerProgress;
    @NonNull
    public final android.widget.ImageView partnerAvatar;
    @NonNull
    public final android.widget.TextView subtitleLabel;
    // listeners
    public final TextViewBindingAdapter.OnTextChanged mCallback6;
    /**
     * These listeners are built once in the constructor and attached to views only when bit 23
     * (full rebind) is set in executeBindings; the numeric suffix is the source id each one
     * reports.
     */
    public final android.view.View.OnClickListener mClickListener7;
    public final android.view.View.OnClickListener mClickListener4;
    public final android.view.View.OnClickListener mClickListener5;
    public final android.view.View.OnClickListener mClickListener2;
    public final android.view.View.OnClickListener mClickListener10;
    public final android.view.View.OnClickListener mClickListener3;
    public final TextViewBindingAdapter.OnTextChanged mCallback8;
    public final android.view.View.OnClickListener mClickListener12;
    public final android.view.View.OnClickListener mClickListener11;
    public final android.view.View.OnClickListener mClickListener1;
    public final android.view.View.OnClickListener mClickListener13;
    public final android.view.View.OnClickListener mClickListener9;

    /**
     * Finds the 33 views of the inflated layout, with tagged views at 0-26 and id-only views at
     * 27-32 through sViewsWithIds, and hands the array to the main constructor.
     */
    public ProfileEditBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 33, INCLUDES, sViewsWithIds));
    }
    /**
     * Casts views from the bindings array into the inherited fields and this class's own fields,
     * so the array indexes must match the layout's binding tags; the 20 passed to super is the
     * number of local LiveData slots, matching cases 0-19 of onFieldChange.
     */
    public ProfileEditBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 20
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[27]
            , (androidx.appcompat.widget.AppCompatButton) bindings[5]
            , (net.wellavik.launcher.presentation.homescreen.widget.Countdown) bindings[4]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.EditText) bindings[23]
            , (android.widget.EditText) bindings[17]
            , (android.widget.EditText) bindings[22]
            , (android.widget.EditText) bindings[15]
            , (com.makeramen.roundedimageview.RoundedImageView) bindings[11]
            , (android.widget.Space) bindings[30]
            , (android.widget.EditText) bindings[32]
            , (android.widget.FrameLayout) bindings[19]
            , (android.widget.ScrollView) bindings[28]
            , (com.makeramen.roundedimageview.RoundedImageView) bindings[7]
            , (android.widget.Space) bindings[29]
            , (android.widget.EditText) bindings[31]
            , (android.widget.FrameLayout) bindings[16]
            , (android.widget.FrameLayout) bindings[24]
            , (android.widget.EditText) bindings[20]
            , (android.widget.FrameLayout) bindings[21]
            , (android.widget.TextView) bindings[25]
            , (android.widget.ImageView) bindings[3]
            );
        // Clears the binding tags on views that mapBindings found by tag, leaving each view's tag
        // property free once binding is set up.
        this.saveButton.setTag(null);
        this.countdown.setTag(null);
        this.coverImage.setTag(null);
        this.nameInput.setTag(null);
        this.surnameInput.setTag(null);
        this.emailInput.setTag(null);
        this.phoneInput.setTag(null);
        // Views 0, 1, 6, 8-10, 12-14, 18 and 26 are held only in this class; the other tagged
        // views live in superclass fields.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.saveButton2 = (androidx.appcompat.widget.AppCompatButton) bindings[1];
        this.saveButton2.setTag(null);
        this.avatarProgress = (android.widget.ProgressBar) bindings[10];
        this.avatarProgress.setTag(null);
        this.coverImage2 = (android.widget.ImageView) bindings[12];
        this.coverImage2.setTag(null);
        this.nameLabel = (android.widget.TextView) bindings[13];
        this.nameLabel.setTag(null);
        this.countProgress = (android.widget.ProgressBar) bindings[14];
        this.countProgress.setTag(null);
        this.headerLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[18];
        this.headerLayout.setTag(null);
        this.loadingView = (net.wellavik.planner.ui.views.loading.CorporateLoadingView) bindings[26];
        this.loadingView.setTag(null);
        this.partnerProgress = (android.widget.ProgressBar) bindings[6];
        this.partnerProgress.setTag(null);
        this.partnerAvatar = (android.widget.ImageView) bindings[8];
        this.partnerAvatar.setTag(null);
        this.subtitleLabel = (android.widget.TextView) bindings[9];
        this.subtitleLabel.setTag(null);
        this.headerImage.setTag(null);
        this.dateContainer.setTag(null);
        this.iconImage.setTag(null);
        this.stateContainer.setTag(null);
        this.countryContainer.setTag(null);
        this.zipInput.setTag(null);
        this.extraContainer.setTag(null);
        this.errorText.setTag(null);
        this.headerLabel.setTag(null);
        // Links the root view to this binding so the binding can be found again from the view.
        setRootTag(root);
        // listeners
        mCallback6 = new ListenerImpl(this, 6);
        mClickListener7 = new ClickHandler(this, 7);
        mClickListener4 = new ClickHandler(this, 4);
        mClickListener5 = new ClickHandler(this, 5);
        mClickListener2 = new ClickHandler(this, 2);
        mClickListener10 = new ClickHandler(this, 10);
        mClickListener3 = new ClickHandler(this, 3);
        mCallback8 = new ListenerImpl(this, 8);
        mClickListener12 = new ClickHandler(this, 12);
        mClickListener11 = new ClickHandler(this, 11);
        mClickListener1 = new ClickHandler(this, 1);
        mClickListener13 = new ClickHandler(this, 13);
        mClickListener9 = new ClickHandler(this, 9);
        // Runs last, so the first pass finds every view and listener in place; it replaces the
        // initial -1 with just the full-rebind bit.
        invalidateAll();
    }

    /**
     * Assigns bit 23 rather than ORing it in: every top-level mask tested in executeBindings
     * contains that bit, so one pass recomputes and re-registers everything, and any narrower
     * pending bits would add nothing.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x800000L;
        }
        requestRebind();
    }

    /**
     * Reports pending work whenever any dirty bit is set; before the constructor reaches
     * invalidateAll, the initial -1 also counts as pending.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Routes a variable by its BR id to the typed setter and returns false for ids this layout
     * does not declare, so a caller can tell that the variable was ignored; a value of the wrong
     * class fails with a ClassCastException at the cast.
     */
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            if (BR.callback == variableId) {
                setCallback((ProfileEditCallback) variable);
            }
            else if (BR.viewModel == variableId) {
                setViewModel((HomeScreenViewModel) variable);
            }
            else if (BR.presenter == variableId) {
                setPresenter((EditProfileViewModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    /**
     * Stores the callback in the inherited lifecycleOwner field and sets bit 20, so
     * executeBindings re-reads the header visibility and the three callback-side LiveData values;
     * it then notifies property observers and schedules a rebind.
     */
    public void setCallback(ProfileEditCallback Callback) {
        this.lifecycleOwner = Callback;
        synchronized(this) {
            mDirtyFlags |= 0x100000L;
        }
        notifyPropertyChanged(BR.callback);
        super.requestRebind();
    }
    /**
     * Bit 21 is part of every view-model mask (0xaf76ff and the sub-masks inside it), so a new
     * view model makes the next pass re-read its view state, move every view-state LiveData
     * registration to the new objects and rebind the countdown view.
     */
    public void setViewModel(HomeScreenViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x200000L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    public void setPresenter(EditProfileViewModel Presenter) {
        this.presenter = Presenter;
    }

    /**
     * Called when a registered LiveData changes; localFieldId is the slot number that
     * executeBindings passed to updateLiveDataRegistration, and the handler name chosen by the
     * slot does not describe the LiveData in that slot.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots 8, 11 and 15 belong to the callback and the rest to the view state; a handler that
        // returns true makes the base class schedule a rebind, and an unknown slot returns false
        // and changes nothing.
        switch (localFieldId) {
            case 0 :
                return onChangeSaveEnabled((MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeUserName((MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangePartnerName((MutableLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeEditable((app.liveupdates.OptionalLiveData<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onChangeCount((MutableLiveData<java.lang.Integer>) object, fieldId);
            case 5 :
                return onChangeViewModelTitle((MutableLiveData<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeEnabled((MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 7 :
                return onChangeBio((MutableLiveData<java.lang.String>) object, fieldId);
            case 8 :
                return onChangeError((MutableLiveData<java.lang.String>) object, fieldId);
            case 9 :
                return onChangeAvatarVisible((app.liveupdates.OptionalLiveData<java.lang.Boolean>) object, fieldId);
            case 10 :
                return onChangeHint((MutableLiveData<java.lang.String>) object, fieldId);
            case 11 :
                return onChangeTitle((MutableLiveData<java.lang.String>) object, fieldId);
            case 12 :
                return onChangeDescription((MutableLiveData<java.lang.String>) object, fieldId);
            case 13 :
                return onChangeBusy((app.liveupdates.OptionalLiveData<java.lang.Boolean>) object, fieldId);
            case 14 :
                return onChangeVisible((app.liveupdates.OptionalLiveData<java.lang.Boolean>) object, fieldId);
            case 15 :
                return onChangeFooter((MutableLiveData<java.lang.String>) object, fieldId);
            case 16 :
                return onChangeProgress((MutableLiveData<java.lang.Integer>) object, fieldId);
            case 17 :
                return onChangeVendorItem((MutableLiveData<net.wellavik.domain.homescreen.vendorsearch.model.VendorSearchItemEntity>) object, fieldId);
            case 18 :
                return onChangeSubtitle((MutableLiveData<java.lang.String>) object, fieldId);
            case 19 :
                return onChangeCoverUrl((MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * Only a whole-object change (BR._all) counts, which is how LiveData notifications arrive; bit
     * 0 is the partner-avatar-uploading slot, and it refreshes nameLabel's text and headerImage's
     * avatar.
     */
    public final boolean onChangeSaveEnabled(MutableLiveData<java.lang.Boolean> SaveEnabled, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 1 holds the vendor description; bit 0x2 makes the next pass refresh the vendor text in
     * errorText.
     */
    public final boolean onChangeUserName(MutableLiveData<java.lang.String> UserName, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 2 holds the user avatar URL; bit 0x4 reloads iconImage and recomputes the placeholder
     * visibility shown in partnerAvatar.
     */
    public final boolean onChangePartnerName(MutableLiveData<java.lang.String> PartnerName, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 3 holds the loading flag; bit 0x8 switches loadingView between VISIBLE and GONE.
     */
    public final boolean onChangeEditable(app.liveupdates.OptionalLiveData<java.lang.Boolean> Editable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 4 holds the user color; bit 0x10 resets iconImage's background and reloads its image
     * with the new color.
     */
    public final boolean onChangeCount(MutableLiveData<java.lang.Integer> Count, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 5 holds the cover URL; bit 0x20 reloads coverImage.
     */
    public final boolean onChangeViewModelTitle(MutableLiveData<java.lang.String> ViewModelTitle, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 6 holds the user-avatar uploading flag; bit 0x40 decides whether subtitleLabel shows
     * the last name or an empty string.
     */
    public final boolean onChangeEnabled(MutableLiveData<java.lang.Boolean> Enabled, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 7 holds the view state's state value; bit 0x80 rewrites phoneInput's text.
     */
    public final boolean onChangeBio(MutableLiveData<java.lang.String> Bio, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 8 holds the callback's wedding end time text; bit 0x100 rewrites nameInput's text.
     */
    public final boolean onChangeError(MutableLiveData<java.lang.String> Error, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 9 holds the progress-visible flag; bit 0x200 toggles countProgress.
     */
    public final boolean onChangeAvatarVisible(app.liveupdates.OptionalLiveData<java.lang.Boolean> AvatarVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 10 holds the partner avatar URL; bit 0x400 re-runs headerImage's avatar load and the
     * choice between the partner placeholder and the initials label.
     */
    public final boolean onChangeHint(MutableLiveData<java.lang.String> Hint, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 11 holds the callback's wedding date text; bit 0x800 rewrites zipInput's text.
     */
    public final boolean onChangeTitle(MutableLiveData<java.lang.String> Title, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 12 holds the partner name; bit 0x1000 rewrites surnameInput's text.
     */
    public final boolean onChangeDescription(MutableLiveData<java.lang.String> Description, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 13 holds the cover-selected flag; bit 0x2000 restyles saveButton and toggles
     * partnerProgress.
     */
    public final boolean onChangeBusy(app.liveupdates.OptionalLiveData<java.lang.Boolean> Busy, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 14 holds the avatar-progress flag; bit 0x4000 toggles avatarProgress.
     */
    public final boolean onChangeVisible(app.liveupdates.OptionalLiveData<java.lang.Boolean> Visible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 15 holds the callback's wedding start time text; bit 0x8000 rewrites emailInput's text.
     */
    public final boolean onChangeFooter(MutableLiveData<java.lang.String> Footer, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 16 holds the partner color; bit 0x10000 resets headerImage's background and re-runs its
     * avatar load.
     */
    public final boolean onChangeProgress(MutableLiveData<java.lang.Integer> Progress, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 17 holds the selected vendor; bit 0x20000 refreshes the vendor name passed to
     * errorText.
     */
    public final boolean onChangeVendorItem(MutableLiveData<net.wellavik.domain.homescreen.vendorsearch.model.VendorSearchItemEntity> VendorItem, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 18 holds the last name; bit 0x40000 re-runs the user avatar URL and uploading blocks,
     * whose derived bits then re-read the last name for subtitleLabel and the user placeholder.
     */
    public final boolean onChangeSubtitle(MutableLiveData<java.lang.String> Subtitle, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 19 holds the partner initials; bit 0x80000 refreshes nameLabel's text and visibility
     * and headerImage's avatar.
     */
    public final boolean onChangeCoverUrl(MutableLiveData<java.lang.String> CoverUrl, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Applies pending changes in one pass: each block runs only when its mask shares a bit with
     * the snapshot, and a mask combines the source's own slot bit with bit 20 or 21 for its owner
     * and bit 23 for a full rebind. For example, 0x900100 is bits 23, 20 and 8, so the end-time
     * text is re-read after invalidateAll, setCallback or a slot-8 change, and is skipped
     * otherwise.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the same lock the setters use, so a change that lands during
        // this pass sets fresh bits and triggers another pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Local copies keep the whole pass on one callback and one view model, even if a setter
        // runs in the meantime.
        ProfileEditCallback lifecycleOwner = this.lifecycleOwner;
        HomeScreenViewModel viewModel = this.viewModel;
        int headerLayoutVisibility;
        String weddingEndTimeTextValue;
        String weddingStartTimeTextValue;
        String weddingDateTextValue;
        // 0x908900 is bits 23, 20, 15, 11 and 8, which covers every reason to re-read a
        // callback-side value.
        if ((dirtyFlags & 0x908900L) != 0) {
            // Header visibility depends only on the callback itself and on no LiveData slot, so
            // only bits 23 and 20 trigger it.
            long unitedStatesDirty = dirtyFlags & 0x900000L;
            if (unitedStatesDirty != 0) {
                FeatureFlags lifecycleOwnerFlagSystemManager;
                // A missing callback or flag manager counts as not US, so the header stays
                // visible.
                if (lifecycleOwner != null) {
                    lifecycleOwnerFlagSystemManager = lifecycleOwner.getFlagSystemManager();
                } else {
                    lifecycleOwnerFlagSystemManager = null;
                }
                boolean lifecycleOwnerFlagSystemManagerIsUnitedStates;
                if (lifecycleOwnerFlagSystemManager != null) {
                    lifecycleOwnerFlagSystemManagerIsUnitedStates = lifecycleOwnerFlagSystemManager.isUnitedStates();
                } else {
                    lifecycleOwnerFlagSystemManagerIsUnitedStates = false;
                }
                if (unitedStatesDirty != 0) {
                    dirtyFlags |= lifecycleOwnerFlagSystemManagerIsUnitedStates ? 2251799813685248L : 1125899906842624L;
                }
                // Example: isUnitedStates() returning true gives GONE for headerLayout; false or
                // no callback gives VISIBLE.
                if (lifecycleOwnerFlagSystemManagerIsUnitedStates) {
                    headerLayoutVisibility = View.GONE;
                } else {
                    headerLayoutVisibility = View.VISIBLE;
                }
            } else {
                // Zero equals View.VISIBLE, but it is only a placeholder here, because
                // headerLayout is written only under the same 0x900000 condition.
                headerLayoutVisibility = 0;
            }
            if ((dirtyFlags & 0x900100L) != 0) {
                LiveData lifecycleOwnerWeddingEndTimeText;
                if (lifecycleOwner != null) {
                    lifecycleOwnerWeddingEndTimeText = lifecycleOwner.getWeddingEndTimeText();
                } else {
                    lifecycleOwnerWeddingEndTimeText = null;
                }
                // Registers slot 8 on the current LiveData, or drops the observer when it is null,
                // before reading the value; a later change in that value then arrives through
                // onFieldChange as bit 8.
                updateLiveDataRegistration(8, lifecycleOwnerWeddingEndTimeText);
                if (lifecycleOwnerWeddingEndTimeText != null) {
                    weddingEndTimeTextValue = (String) lifecycleOwnerWeddingEndTimeText.getValue();
                } else {
                    weddingEndTimeTextValue = null;
                }
            } else {
                weddingEndTimeTextValue = null;
            }
            if ((dirtyFlags & 0x900800L) != 0) {
                LiveData lifecycleOwnerWeddingDateText;
                if (lifecycleOwner != null) {
                    lifecycleOwnerWeddingDateText = lifecycleOwner.getWeddingDateText();
                } else {
                    lifecycleOwnerWeddingDateText = null;
                }
                updateLiveDataRegistration(11, lifecycleOwnerWeddingDateText);
                if (lifecycleOwnerWeddingDateText != null) {
                    weddingDateTextValue = (String) lifecycleOwnerWeddingDateText.getValue();
                } else {
                    weddingDateTextValue = null;
                }
            } else {
                weddingDateTextValue = null;
            }
            if ((dirtyFlags & 0x908000L) != 0) {
                LiveData lifecycleOwnerWeddingStartTimeText;
                if (lifecycleOwner != null) {
                    lifecycleOwnerWeddingStartTimeText = lifecycleOwner.getWeddingStartTimeText();
                } else {
                    lifecycleOwnerWeddingStartTimeText = null;
                }
                updateLiveDataRegistration(15, lifecycleOwnerWeddingStartTimeText);
                if (lifecycleOwnerWeddingStartTimeText != null) {
                    weddingStartTimeTextValue = (String) lifecycleOwnerWeddingStartTimeText.getValue();
                } else {
                    weddingStartTimeTextValue = null;
                }
            } else {
                weddingStartTimeTextValue = null;
            }
        } else {
            // These defaults are placeholders: every view write that reads them is guarded by a
            // mask inside 0x908900.
            headerLayoutVisibility = 0;
            weddingStartTimeTextValue = null;
            weddingEndTimeTextValue = null;
            weddingDateTextValue = null;
        }
        Integer userColor;
        int loadingVisibility;
        int progressVisibility;
        ColorStateList coverButtonTextColor;
        String partnerInitials;
        boolean showLastName;
        HomeScreenState viewModelViewState;
        String userAvatarUrl;
        boolean partnerAvatarNotUploading;
        boolean partnerAvatarUploading;
        String stateValue;
        Drawable coverButtonBackground;
        boolean partnerAvatarUrlEmpty;
        String partnerAvatarUrl;
        String coverUrl;
        boolean userAvatarUrlEmpty;
        Integer partnerColor;
        String partnerNameValue;
        int coverProgressVisibility;
        String vendorName;
        int avatarProgressVisibility;
        String vendorDescription;
        // 0xaf76ff is bits 0-7, 9, 10, 12-14, 16-19, 21 and 23: every view-state slot plus the
        // view-model and full-rebind bits, leaving out callback slots 8, 11 and 15 and bit 20.
        if ((dirtyFlags & 0xaf76ffL) != 0) {
            if (viewModel != null) {
                // The view state is read once and shared by every block below; when the view model
                // or its state is null, each LiveData is treated as null and its slot is
                // unregistered.
                viewModelViewState = viewModel.getViewState();
            } else {
                viewModelViewState = null;
            }
            // The four partner-avatar values are read together because headerImage's loadAvatar
            // call needs all of them; 0xa90401 is bits 0, 10, 16 and 19 plus 21 and 23.
            if ((dirtyFlags & 0xa90401L) != 0) {
                LiveData viewModelViewStatePartnerAvatarUploading;
                LiveData viewModelViewStatePartnerAvatarUrl;
                LiveData viewModelViewStatePartnerColor;
                LiveData viewModelViewStatePartnerInitials;
                if (viewModelViewState != null) {
                    viewModelViewStatePartnerAvatarUploading = viewModelViewState.getPartnerAvatarUploading();
                    viewModelViewStatePartnerAvatarUrl = viewModelViewState.getPartnerAvatarUrl();
                    viewModelViewStatePartnerColor = viewModelViewState.getPartnerColor();
                    viewModelViewStatePartnerInitials = viewModelViewState.getPartnerInitials();
                } else {
                    viewModelViewStatePartnerAvatarUploading = null;
                    viewModelViewStatePartnerAvatarUrl = null;
                    viewModelViewStatePartnerColor = null;
                    viewModelViewStatePartnerInitials = null;
                }
                // All four slots are re-registered even when only one changed, so each observer
                // stays on the LiveData that the current view state returns.
                updateLiveDataRegistration(0, viewModelViewStatePartnerAvatarUploading);
                updateLiveDataRegistration(10, viewModelViewStatePartnerAvatarUrl);
                updateLiveDataRegistration(16, viewModelViewStatePartnerColor);
                updateLiveDataRegistration(19, viewModelViewStatePartnerInitials);
                Boolean partnerAvatarUploadingValue = viewModelViewStatePartnerAvatarUploading != null ? (Boolean) viewModelViewStatePartnerAvatarUploading.getValue() : null;
                if (viewModelViewStatePartnerAvatarUrl != null) {
                    partnerAvatarUrl = (String) viewModelViewStatePartnerAvatarUrl.getValue();
                } else {
                    partnerAvatarUrl = null;
                }
                partnerColor = viewModelViewStatePartnerColor != null ? (Integer) viewModelViewStatePartnerColor.getValue() : null;
                if (viewModelViewStatePartnerInitials != null) {
                    partnerInitials = (String) viewModelViewStatePartnerInitials.getValue();
                } else {
                    partnerInitials = null;
                }
                // safeUnbox turns a null Boolean into false, so an unset uploading flag reads as
                // not uploading.
                partnerAvatarUploading = safeUnbox(partnerAvatarUploadingValue);
                // Only slots 0 and 19 (plus bits 21 and 23) affect the initials text, so a change
                // in partner URL or color alone skips this.
                long partnerInitialsDirty = dirtyFlags & 0xa80001L;
                if (partnerInitialsDirty != 0) {
                    partnerAvatarNotUploading = !partnerAvatarUploading;
                    if (partnerInitialsDirty != 0) {
                        dirtyFlags |= !partnerAvatarUploading ? 35184372088832L : 17592186044416L;
                    }
                } else {
                    partnerAvatarNotUploading = false;
                }
                // URL emptiness decides whether initials or a placeholder may show: an empty URL
                // sets bits 53 and 31, which allow the initials checks below, and a non-empty URL
                // sets bits 52 and 30, so those checks are skipped.
                long partnerAvatarDirty = dirtyFlags & 0xa80400L;
                if (partnerAvatarDirty != 0) {
                    partnerAvatarUrlEmpty = TextUtils.isEmpty(partnerAvatarUrl);
                    if (partnerAvatarDirty != 0) {
                        if (partnerAvatarUrlEmpty) {
                            dirtyFlags |= 0x20000080000000L;
                        } else {
                            dirtyFlags |= 0x10000040000000L;
                        }
                    }
                } else {
                    partnerAvatarUrlEmpty = false;
                }
            } else {
                partnerAvatarUploading = false;
                partnerAvatarUrl = null;
                partnerColor = null;
                partnerInitials = null;
                partnerAvatarNotUploading = false;
                partnerAvatarUrlEmpty = false;
            }
            // The selected vendor is reduced to its name; a null selection or null LiveData gives
            // a null name, which VendorTextHelper receives together with the description.
            if ((dirtyFlags & 0xa20002L) != 0) {
                LiveData viewModelViewStateVendorDescription;
                LiveData viewModelViewStateVendorSelected;
                if (viewModelViewState != null) {
                    viewModelViewStateVendorDescription = viewModelViewState.getVendorDescription();
                    viewModelViewStateVendorSelected = viewModelViewState.getVendorSelected();
                } else {
                    viewModelViewStateVendorDescription = null;
                    viewModelViewStateVendorSelected = null;
                }
                updateLiveDataRegistration(1, viewModelViewStateVendorDescription);
                updateLiveDataRegistration(17, viewModelViewStateVendorSelected);
                vendorDescription = viewModelViewStateVendorDescription != null ? (String) viewModelViewStateVendorDescription.getValue() : null;
                VendorSearchItemEntity vendorSelectedValue;
                if (viewModelViewStateVendorSelected != null) {
                    vendorSelectedValue = (VendorSearchItemEntity) viewModelViewStateVendorSelected.getValue();
                } else {
                    vendorSelectedValue = null;
                }
                if (vendorSelectedValue != null) {
                    vendorName = vendorSelectedValue.getName();
                } else {
                    vendorName = null;
                }
            } else {
                vendorDescription = null;
                vendorName = null;
            }
            // The user avatar URL is also re-read on bit 4 (user color), because iconImage's
            // loadImage call, guarded by the same bits, needs both the URL and the color.
            if ((dirtyFlags & 0xa40014L) != 0) {
                LiveData viewModelViewStateUserAvatarUrl;
                if (viewModelViewState != null) {
                    viewModelViewStateUserAvatarUrl = viewModelViewState.getUserAvatarUrl();
                } else {
                    viewModelViewStateUserAvatarUrl = null;
                }
                updateLiveDataRegistration(2, viewModelViewStateUserAvatarUrl);
                if (viewModelViewStateUserAvatarUrl != null) {
                    userAvatarUrl = (String) viewModelViewStateUserAvatarUrl.getValue();
                } else {
                    userAvatarUrl = null;
                }
                // Emptiness is recomputed only for bit 2 or 18; an empty URL sets bit 39, which
                // below both fetches the last name and lets the user placeholder show.
                long userAvatarDirty = dirtyFlags & 0xa40004L;
                if (userAvatarDirty != 0) {
                    userAvatarUrlEmpty = TextUtils.isEmpty(userAvatarUrl);
                    if (userAvatarDirty != 0) {
                        if (userAvatarUrlEmpty) {
                            dirtyFlags |= 0x8000000000L;
                        } else {
                            dirtyFlags |= 0x4000000000L;
                        }
                    }
                } else {
                    userAvatarUrlEmpty = false;
                }
            } else {
                userAvatarUrl = null;
                userAvatarUrlEmpty = false;
            }
            // Example: loading true gives VISIBLE for loadingView, and false or null gives GONE.
            long loadingDirty = dirtyFlags & 0xa00008L;
            if (loadingDirty != 0) {
                LiveData viewModelViewStateLoading;
                if (viewModelViewState != null) {
                    viewModelViewStateLoading = viewModelViewState.getLoading();
                } else {
                    viewModelViewStateLoading = null;
                }
                updateLiveDataRegistration(3, viewModelViewStateLoading);
                boolean loading = safeUnbox(viewModelViewStateLoading != null ? (Boolean) viewModelViewStateLoading.getValue() : null);
                loadingVisibility = loading ? View.VISIBLE : View.GONE;
                if (loadingDirty != 0) {
                    dirtyFlags |= loading ? 8589934592L : 4294967296L;
                }
            } else {
                loadingVisibility = 0;
            }
            if ((dirtyFlags & 0xa00014L) != 0) {
                LiveData viewModelViewStateUserColor;
                if (viewModelViewState != null) {
                    viewModelViewStateUserColor = viewModelViewState.getUserColor();
                } else {
                    viewModelViewStateUserColor = null;
                }
                updateLiveDataRegistration(4, viewModelViewStateUserColor);
                if (viewModelViewStateUserColor != null) {
                    userColor = (Integer) viewModelViewStateUserColor.getValue();
                } else {
                    userColor = null;
                }
            } else {
                userColor = null;
            }
            if ((dirtyFlags & 0xa00020L) != 0) {
                LiveData viewModelViewStateCoverUrl;
                if (viewModelViewState != null) {
                    viewModelViewStateCoverUrl = viewModelViewState.getCoverUrl();
                } else {
                    viewModelViewStateCoverUrl = null;
                }
                updateLiveDataRegistration(5, viewModelViewStateCoverUrl);
                if (viewModelViewStateCoverUrl != null) {
                    coverUrl = (String) viewModelViewStateCoverUrl.getValue();
                } else {
                    coverUrl = null;
                }
            } else {
                coverUrl = null;
            }
            // showLastName is the inverse of the upload flag; when no upload runs, bit 41 is set
            // so the last name is read below, and during an upload subtitleLabel gets an empty
            // string.
            long userAvatarUploadingDirty = dirtyFlags & 0xa40040L;
            if (userAvatarUploadingDirty != 0) {
                LiveData viewModelViewStateUserAvatarUploading;
                if (viewModelViewState != null) {
                    viewModelViewStateUserAvatarUploading = viewModelViewState.getUserAvatarUploading();
                } else {
                    viewModelViewStateUserAvatarUploading = null;
                }
                updateLiveDataRegistration(6, viewModelViewStateUserAvatarUploading);
                boolean userAvatarUploading = safeUnbox(viewModelViewStateUserAvatarUploading != null ? (Boolean) viewModelViewStateUserAvatarUploading.getValue() : null);
                showLastName = !userAvatarUploading;
                if (userAvatarUploadingDirty != 0) {
                    dirtyFlags |= !userAvatarUploading ? 2199023255552L : 1099511627776L;
                }
            } else {
                showLastName = false;
            }
            if ((dirtyFlags & 0xa00080L) != 0) {
                LiveData viewModelViewStateState;
                if (viewModelViewState != null) {
                    viewModelViewStateState = viewModelViewState.getState();
                } else {
                    viewModelViewStateState = null;
                }
                updateLiveDataRegistration(7, viewModelViewStateState);
                if (viewModelViewStateState != null) {
                    stateValue = (String) viewModelViewStateState.getValue();
                } else {
                    stateValue = null;
                }
            } else {
                stateValue = null;
            }
            long progressDirty = dirtyFlags & 0xa00200L;
            if (progressDirty != 0) {
                LiveData viewModelViewStateProgressVisible;
                if (viewModelViewState != null) {
                    viewModelViewStateProgressVisible = viewModelViewState.getProgressVisible();
                } else {
                    viewModelViewStateProgressVisible = null;
                }
                updateLiveDataRegistration(9, viewModelViewStateProgressVisible);
                boolean progressVisible = safeUnbox(viewModelViewStateProgressVisible != null ? (Boolean) viewModelViewStateProgressVisible.getValue() : null);
                progressVisibility = progressVisible ? View.VISIBLE : View.GONE;
                if (progressDirty != 0) {
                    dirtyFlags |= progressVisible ? 34359738368L : 17179869184L;
                }
            } else {
                progressVisibility = 0;
            }
            if ((dirtyFlags & 0xa01000L) != 0) {
                LiveData viewModelViewStatePartnerName;
                if (viewModelViewState != null) {
                    viewModelViewStatePartnerName = viewModelViewState.getPartnerName();
                } else {
                    viewModelViewStatePartnerName = null;
                }
                updateLiveDataRegistration(12, viewModelViewStatePartnerName);
                if (viewModelViewStatePartnerName != null) {
                    partnerNameValue = (String) viewModelViewStatePartnerName.getValue();
                } else {
                    partnerNameValue = null;
                }
            } else {
                partnerNameValue = null;
            }
            // One flag drives three outputs. Example: coverSelected true gives saveButton
            // bg_button_active, ButtonColorToken.active text and a visible partnerProgress; false
            // or null gives the inactive drawable and color and GONE.
            long coverSelectedDirty = dirtyFlags & 0xa02000L;
            if (coverSelectedDirty != 0) {
                LiveData viewModelViewStateCoverSelected;
                if (viewModelViewState != null) {
                    viewModelViewStateCoverSelected = viewModelViewState.getCoverSelected();
                } else {
                    viewModelViewStateCoverSelected = null;
                }
                updateLiveDataRegistration(13, viewModelViewStateCoverSelected);
                boolean coverSelected = safeUnbox(viewModelViewStateCoverSelected != null ? (Boolean) viewModelViewStateCoverSelected.getValue() : null);
                if (coverSelectedDirty != 0) {
                    dirtyFlags |= coverSelected ? 138009378816L : 69004689408L;
                }
                if (coverSelected) {
                    coverProgressVisibility = View.VISIBLE;
                } else {
                    coverProgressVisibility = View.GONE;
                }
                // Both branches take the context from saveButton, the view that receives the
                // resulting color state list.
                Context context;
                int colorRes;
                if (coverSelected) {
                    context = this.saveButton.getContext();
                    colorRes = ButtonColorToken.active;
                } else {
                    context = this.saveButton.getContext();
                    colorRes = ButtonColorToken.inactive;
                }
                coverButtonTextColor = AppCompatResources.getColorStateList(context, colorRes);
                if (coverSelected) {
                    coverButtonBackground = AppCompatResources.getDrawable(this.saveButton.getContext(), DrawableResources.bg_button_active);
                } else {
                    coverButtonBackground = AppCompatResources.getDrawable(this.saveButton.getContext(), DrawableResources.bg_button_inactive);
                }
            } else {
                coverButtonBackground = null;
                coverButtonTextColor = null;
                coverProgressVisibility = 0;
            }
            long avatarProgressDirty = dirtyFlags & 0xa04000L;
            // Example: avatarProgressVisible true shows avatarProgress, and false or null hides it
            // with GONE.
            if (avatarProgressDirty != 0) {
                LiveData viewModelViewStateAvatarProgressVisible;
                if (viewModelViewState != null) {
                    viewModelViewStateAvatarProgressVisible = viewModelViewState.getAvatarProgressVisible();
                } else {
                    viewModelViewStateAvatarProgressVisible = null;
                }
                updateLiveDataRegistration(14, viewModelViewStateAvatarProgressVisible);
                boolean avatarProgressVisible = safeUnbox(viewModelViewStateAvatarProgressVisible != null ? (Boolean) viewModelViewStateAvatarProgressVisible.getValue() : null);
                if (avatarProgressDirty != 0) {
                    dirtyFlags |= avatarProgressVisible ? 134217728L : 67108864L;
                }
                avatarProgressVisibility = avatarProgressVisible ? View.VISIBLE : View.GONE;
            } else {
                avatarProgressVisibility = 0;
            }
        } else {
            // No view-state bit is set, so these are placeholders: each view write that uses them
            // tests a mask inside 0xaf76ff or a bit derived from one in this pass.
            coverButtonBackground = null;
            coverButtonTextColor = null;
            stateValue = null;
            partnerNameValue = null;
            coverProgressVisibility = 0;
            avatarProgressVisibility = 0;
            coverUrl = null;
            vendorDescription = null;
            viewModelViewState = null;
            vendorName = null;
            partnerAvatarNotUploading = false;
            partnerAvatarUploading = false;
            partnerAvatarUrl = null;
            partnerColor = null;
            partnerInitials = null;
            userAvatarUrl = null;
            partnerAvatarUrlEmpty = false;
            userColor = null;
            userAvatarUrlEmpty = false;
            showLastName = false;
            loadingVisibility = 0;
            progressVisibility = 0;
        }
        boolean partnerInitialsEmpty;
        boolean partnerInitialsNotEmpty;
        // Runs only when the partner avatar URL was found empty in this pass, which is the only
        // case where the initials can decide what shows.
        if ((dirtyFlags & 0x20000080000000L) != 0) {
            partnerInitialsEmpty = TextUtils.isEmpty(partnerInitials);
            if ((dirtyFlags & 0x20000000000000L) != 0) {
                partnerInitialsNotEmpty = !partnerInitialsEmpty;
            } else {
                partnerInitialsNotEmpty = false;
            }
        } else {
            partnerInitialsEmpty = false;
            partnerInitialsNotEmpty = false;
        }
        String partnerInitialsText;
        // Initials go into nameLabel only while no partner avatar upload is running. Example:
        // initials "AB" with no upload give "AB"; during an upload the label gets an empty string.
        if ((dirtyFlags & 0xa80001L) != 0) {
            if (partnerAvatarNotUploading) {
                partnerInitialsText = partnerInitials;
            } else {
                partnerInitialsText = "";
            }
        } else {
            partnerInitialsText = null;
        }
        boolean lastNameEmpty;
        String lastName;
        // Reads the last name when bit 39 (user avatar URL empty) or bit 41 (no user avatar
        // upload) was set in this pass; slot 18 is re-registered only on these passes.
        if ((dirtyFlags & 0x28000000000L) != 0) {
            LiveData viewModelViewStateLastName;
            if (viewModelViewState != null) {
                viewModelViewStateLastName = viewModelViewState.getLastName();
            } else {
                viewModelViewStateLastName = null;
            }
            updateLiveDataRegistration(18, viewModelViewStateLastName);
            if (viewModelViewStateLastName != null) {
                lastName = (String) viewModelViewStateLastName.getValue();
            } else {
                lastName = null;
            }
            // Last-name emptiness only matters when the user avatar URL is empty, since a
            // non-empty URL hides the placeholder anyway.
            if ((dirtyFlags & 0x8000000000L) != 0) {
                lastNameEmpty = TextUtils.isEmpty(lastName);
            } else {
                lastNameEmpty = false;
            }
        } else {
            lastName = null;
            lastNameEmpty = false;
        }
        // A non-empty partner URL forces both flags false, so coverImage2 and nameLabel are both
        // GONE. With an empty URL, initials "AB" show nameLabel and hide coverImage2, while null
        // or empty initials show coverImage2 and hide nameLabel.
        long partnerAvatarDirty = dirtyFlags & 0xa80400L;
        int partnerPlaceholderVisibility;
        int partnerInitialsVisibility;
        if (partnerAvatarDirty != 0) {
            if (!partnerAvatarUrlEmpty) {
                partnerInitialsEmpty = false;
            }
            if (!partnerAvatarUrlEmpty) {
                partnerInitialsNotEmpty = false;
            }
            if (partnerAvatarDirty != 0) {
                dirtyFlags |= partnerInitialsEmpty ? 8796093022208L : 4398046511104L;
            }
            if ((dirtyFlags & 0xa80400L) != 0) {
                dirtyFlags |= partnerInitialsNotEmpty ? 562949953421312L : 281474976710656L;
            }
            partnerPlaceholderVisibility = partnerInitialsEmpty ? View.VISIBLE : View.GONE;
            partnerInitialsVisibility = partnerInitialsNotEmpty ? View.VISIBLE : View.GONE;
        } else {
            partnerPlaceholderVisibility = 0;
            partnerInitialsVisibility = 0;
        }
        // The placeholder in partnerAvatar shows only when the user avatar URL and the last name
        // are both empty; a non-empty URL or last name hides it.
        long userAvatarDirty = dirtyFlags & 0xa40004L;
        int userPlaceholderVisibility;
        if (userAvatarDirty != 0) {
            if (!userAvatarUrlEmpty) {
                lastNameEmpty = false;
            }
            if (userAvatarDirty != 0) {
                dirtyFlags |= lastNameEmpty ? 140737488355328L : 70368744177664L;
            }
            if (!lastNameEmpty) {
                userPlaceholderVisibility = View.GONE;
            } else {
                userPlaceholderVisibility = View.VISIBLE;
            }
        } else {
            userPlaceholderVisibility = 0;
        }
        // subtitleLabel shows the last name unless a user avatar upload is running, in which case
        // it is blanked with an empty string.
        long lastNameDirty = dirtyFlags & 0xa40040L;
        if (lastNameDirty != 0) {
            if (!showLastName) {
                lastName = "";
            }
        } else {
            lastName = null;
        }
        // Each write below repeats the mask of the block that produced its value, so a view is
        // touched only when its inputs may have changed.
        if ((dirtyFlags & 0xa02000L) != 0) {
            ViewBindingAdapter.setBackground(this.saveButton, coverButtonBackground);
            this.saveButton.setTextColor(coverButtonTextColor);
            this.partnerProgress.setVisibility(coverProgressVisibility);
        }
        // Listeners are attached only on a full rebind, which the constructor triggers; they read
        // the current callback and view model at click time, so later setters take effect without
        // reattaching them.
        if ((dirtyFlags & 0x800000L) != 0) {
            this.saveButton.setOnClickListener(this.mClickListener3);
            this.nameInput.setOnClickListener(this.mClickListener12);
            // Only the on-text-changed slot gets a listener; the before-change, after-change and
            // attribute-changed slots are passed null.
            TextViewBindingAdapter.setTextWatcher(this.surnameInput, null, mCallback8, null, null);
            this.emailInput.setOnClickListener(this.mClickListener11);
            TextViewBindingAdapter.setTextWatcher(this.phoneInput, null, mCallback6, null, null);
            this.saveButton2.setOnClickListener(this.mClickListener1);
            this.headerImage.setOnClickListener(this.mClickListener5);
            this.dateContainer.setOnClickListener(this.mClickListener9);
            this.iconImage.setOnClickListener(this.mClickListener4);
            this.stateContainer.setOnClickListener(this.mClickListener7);
            this.countryContainer.setOnClickListener(this.mClickListener13);
            this.extraContainer.setOnClickListener(this.mClickListener10);
            this.headerLabel.setOnClickListener(this.mClickListener2);
        }
        if ((dirtyFlags & 0xa00000L) != 0) {
            // The countdown view receives the view model itself, so it is updated only for a new
            // view model or a full rebind, not for view-state changes.
            this.countdown.setViewModel(viewModel);
        }
        if ((dirtyFlags & 0xa00020L) != 0) {
            ImageView coverImageView = this.coverImage;
            // placeholder_cover is resolved with the cover image's own context and passed along
            // with the URL, which may be null.
            ImageViewHelper.loadImage(coverImageView, coverUrl, AppCompatResources.getDrawable(coverImageView.getContext(), DrawableResources.placeholder_cover), null, null, null);
        }
        if ((dirtyFlags & 0x900100L) != 0) {
            TextViewBindingAdapter.setText(this.nameInput, weddingEndTimeTextValue);
        }
        if ((dirtyFlags & 0xa01000L) != 0) {
            // surnameInput also carries the mCallback8 watcher; TextViewBindingAdapter.setText
            // leaves the view alone when the new text equals the current text, so a value echoed
            // back after typing does not rewrite the field.
            TextViewBindingAdapter.setText(this.surnameInput, partnerNameValue);
        }
        if ((dirtyFlags & 0x908000L) != 0) {
            TextViewBindingAdapter.setText(this.emailInput, weddingStartTimeTextValue);
        }
        if ((dirtyFlags & 0xa00080L) != 0) {
            // phoneInput carries the mCallback6 watcher, so the same unchanged-text check applies
            // to values echoed back to it.
            TextViewBindingAdapter.setText(this.phoneInput, stateValue);
        }
        if ((dirtyFlags & 0xa04000L) != 0) {
            this.avatarProgress.setVisibility(avatarProgressVisibility);
        }
        if ((dirtyFlags & 0xa80400L) != 0) {
            // coverImage2 is the partner placeholder and nameLabel holds the partner initials; as
            // traced above, at most one of the two is VISIBLE.
            this.coverImage2.setVisibility(partnerPlaceholderVisibility);
            this.nameLabel.setVisibility(partnerInitialsVisibility);
        }
        if ((dirtyFlags & 0xa80001L) != 0) {
            TextViewBindingAdapter.setText(this.nameLabel, partnerInitialsText);
        }
        if ((dirtyFlags & 0xa00200L) != 0) {
            this.countProgress.setVisibility(progressVisibility);
        }
        if ((dirtyFlags & 0x900000L) != 0) {
            // Written only when the callback changes or on a full rebind, because the US check
            // reads no LiveData.
            this.headerLayout.setVisibility(headerLayoutVisibility);
        }
        if ((dirtyFlags & 0xa00008L) != 0) {
            this.loadingView.setVisibility(loadingVisibility);
        }
        if ((dirtyFlags & 0xa40004L) != 0) {
            this.partnerAvatar.setVisibility(userPlaceholderVisibility);
        }
        if (lastNameDirty != 0) {
            TextViewBindingAdapter.setText(this.subtitleLabel, lastName);
        }
        if ((dirtyFlags & 0xa10000L) != 0) {
            // The background color is applied apart from loadAvatar and changes only with slot 16,
            // the view model or a full rebind.
            ViewBindingAdapter.setBackground(this.headerImage, Converters.convertColorToDrawable(partnerColor));
        }
        if ((dirtyFlags & 0xa90401L) != 0) {
            // loadAvatar receives the URL, view model, color, upload flag and initials together,
            // so a change to any of slots 0, 10, 16 or 19 re-runs it.
            ImageViewHelper.loadAvatar(this.headerImage, partnerAvatarUrl, null, viewModel, partnerColor, partnerAvatarUploading, partnerInitials);
        }
        if ((dirtyFlags & 0xa00010L) != 0) {
            ViewBindingAdapter.setBackground(this.iconImage, Converters.convertColorToDrawable(userColor));
        }
        if ((dirtyFlags & 0xa00014L) != 0) {
            // iconImage reloads when the user avatar URL (bit 2) or the user color (bit 4)
            // changes, always with a fixed Boolean.FALSE argument.
            ImageViewHelper.loadImage(this.iconImage, userAvatarUrl, null, viewModel, Boolean.FALSE, userColor);
        }
        if ((dirtyFlags & 0x900800L) != 0) {
            TextViewBindingAdapter.setText(this.zipInput, weddingDateTextValue);
        }
        if ((dirtyFlags & 0xa20002L) != 0) {
            // Name and description are passed together, so a change in slot 1 or slot 17 refreshes
            // errorText.
            VendorTextHelper.setVendorText(this.errorText, vendorName, vendorDescription);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackTextChanged(int sourceId , CharSequence s, int start, int before, int count) {
        // localize variables for thread safety
        // LifecycleOwner
        ProfileEditCallback lifecycleOwner = this.lifecycleOwner;
        // LifecycleOwner != null
        boolean lifecycleOwnerJavaLangObjectNull = false;

        // Edits come from phoneInput (id 6) and surnameInput (id 8) and are forwarded on every
        // text change; with no callback set, the edit goes nowhere.
        switch(sourceId) {
            case 8: {
                lifecycleOwnerJavaLangObjectNull = (lifecycleOwner) != (null);
                if (lifecycleOwnerJavaLangObjectNull) {
                    // surnameInput's text is passed on unchanged as a CharSequence.
                    lifecycleOwner.setPartnerName(s);
                }
                break;
            }
            case 6: {
                lifecycleOwnerJavaLangObjectNull = (lifecycleOwner) != (null);
                if (lifecycleOwnerJavaLangObjectNull) {
                    // phoneInput, whose displayed text comes from the view state's state value,
                    // reports its edits through setOwnerName.
                    lifecycleOwner.setOwnerName(s);
                }
                break;
            }
        }
    }
    /**
     * Routes a click by its source id: ids 3, 4, 5 and 13 need the view model and the rest need
     * the callback, and a click whose target is unset does nothing.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View view) {
        // localize variables for thread safety
        // LifecycleOwner
        ProfileEditCallback lifecycleOwner = this.lifecycleOwner;
        // viewModel
        HomeScreenViewModel viewModel = this.viewModel;
        // LifecycleOwner != null
        boolean lifecycleOwnerJavaLangObjectNull = false;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;

        switch(sourceId) {
            // Id 2 comes from headerLabel.
            case 2: {
                lifecycleOwnerJavaLangObjectNull = (lifecycleOwner) != (null);
                if (lifecycleOwnerJavaLangObjectNull) {
                    lifecycleOwner.showVenuePicker();
                }
                break;
            }
            // saveButton asks the view model for the cover-image action; ids 4 and 5 do the same
            // for the user avatar on iconImage and the partner avatar on headerImage.
            case 3: {
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    {
                        viewModel.maybeShowAction(ImageType.COVER);
                    }
                }
                break;
            }
            case 5: {
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    {
                        viewModel.maybeShowAction(ImageType.PARTNER_AVATAR);
                    }
                }
                break;
            }
            case 4: {
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    {
                        viewModel.maybeShowAction(ImageType.USER_AVATAR);
                    }
                }
                break;
            }
            // extraContainer opens the date picker.
            case 10: {
                lifecycleOwnerJavaLangObjectNull = (lifecycleOwner) != (null);
                if (lifecycleOwnerJavaLangObjectNull) {
                    lifecycleOwner.showDatePicker();
                }
                break;
            }
            // countryContainer opens the sheet, tagged with the edit-profile origin.
            case 13: {
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModel.showBehaviorSheet(ProfileSource.Origin.FROM_EDIT_PROFILE);
                }
                break;
            }
            // saveButton2 submits the profile.
            case 1: {
                lifecycleOwnerJavaLangObjectNull = (lifecycleOwner) != (null);
                if (lifecycleOwnerJavaLangObjectNull) {
                    lifecycleOwner.submitProfile();
                }
                break;
            }
            // dateContainer sets the partner-selected flag to true, and stateContainer (id 7) sets
            // the same flag to false.
            case 9: {
                lifecycleOwnerJavaLangObjectNull = (lifecycleOwner) != (null);
                if (lifecycleOwnerJavaLangObjectNull) {
                    {
                        lifecycleOwner.setPartnerSelected(true);
                    }
                }
                break;
            }
            case 7: {
                lifecycleOwnerJavaLangObjectNull = (lifecycleOwner) != (null);
                if (lifecycleOwnerJavaLangObjectNull) {
                    {
                        lifecycleOwner.setPartnerSelected(false);
                    }
                }
                break;
            }
            // emailInput, which shows the start-time text, triggers showLoading.
            case 11: {
                lifecycleOwnerJavaLangObjectNull = (lifecycleOwner) != (null);
                if (lifecycleOwnerJavaLangObjectNull) {
                    lifecycleOwner.showLoading();
                }
                break;
            }
            // nameInput, which shows the end-time text, opens the end-time picker.
            case 12: {
                lifecycleOwnerJavaLangObjectNull = (lifecycleOwner) != (null);
                if (lifecycleOwnerJavaLangObjectNull) {
                    {
                        lifecycleOwner.showEndTimePicker();
                    }
                }
                break;
            }
        }
    }
}
