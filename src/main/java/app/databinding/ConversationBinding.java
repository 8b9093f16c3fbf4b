/*
 * Binds a home screen card layout to a HomeScreenViewModel: each of thirteen LiveData values from
 * the model or its view state owns one dirty bit, and a change marks that bit so the next n() pass
 * updates only the views depending on it. F routes a changed local field index to its onChange
 * handler, A marks a full refresh, and setViewModel marks the model bit. n() snapshots and clears
 * the flags under the instance lock, reads only the dirty LiveData values, then writes texts,
 * visibilities and backgrounds. An included pending-messages binding receives the same view model
 * and lifecycle owner.
 */
package app.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.countdown.HomeScreenState;
import app.countdown.HomeScreenViewModel;
import app.liveupdates.OptionalLiveData;
import app.ui.gesture.BR;
import app.ui.gesture.ButtonColorToken;
import app.ui.gesture.LayoutIds;
import app.ui.gesture.ProfileEditIds;
import app.ui.viewutils.ImageViewHelper;
import app.ui.viewutils.VendorTextHelper;
import app.ui.viewutils.VisibilityHelper;

import callback.ClickHandler;

import com.makeramen.roundedimageview.RoundedImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.databinding.adapters.Converters;

/**
 * onClick below handles the numbers 1 and 2 that the constructor gives to the two ClickHandler
 * listeners.
 */
public class ConversationBinding extends ConversationBindingBase implements ClickHandler.Listener {

    /**
     * Built once in the static block and shared by every instance; the first constructor passes it
     * to mapBindings.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps ids of views that carry no binding expression to their slots 16 to 23 of the bindings
     * array.
     */
    public static final SparseIntArray sViewsWithIds;

    /**
     * Bits 0x1 to 0x1000 belong to the thirteen observed LiveData fields (index k sets 1 << k),
     * 0x2000 to the view model and 0x4000 to a full refresh; n() adds higher bits to its local
     * copy to choose extra reads. Starts at -1, then the A() call at the end of the constructor
     * overwrites it with 0x4000.
     */
    public long mDirtyFlags = -1L;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final TextView headerTitleView;
    @NonNull
    public final TextView descriptionView;
    @NonNull
    public final ConstraintLayout pendingContainer;
    public final PendingMessagesHscBinding pendingMessagesView;
    @NonNull
    public final TextView pendingLabelView;
    @NonNull
    public final TextView firstLabelView;
    @NonNull
    public final ImageView firstLabelIcon;
    @NonNull
    public final TextView countView;
    @NonNull
    public final ImageView countIcon;

    /**
     * Attached to helpButton in n(), and only on a pass where the full-refresh bit 0x4000 is set.
     */
    public final View.OnClickListener mCallback2;

    /**
     * Attached to closeButton under the same 0x4000 condition as mCallback2.
     */
    public final View.OnClickListener mCallback1;

    static {
        // Sized for the 24 slots of the bindings array that mapBindings fills.
        sIncludes = new ViewDataBinding.IncludedLayouts(24);
        // Registers one include on the view in slot 1: the view_pending_messages_hsc layout, whose
        // binding object lands in slot 15.
        sIncludes.a(1, new String[] {"view_pending_messages_hsc"}, new int[] {15}, new int[] {LayoutIds.view_pending_messages_hsc});
        sViewsWithIds = new SparseIntArray();
        // These slots start after the 16 used by bound views and the include, and the constructor
        // hands them on to the superclass.
        sViewsWithIds.put(ProfileEditIds.card_content, 16);
        sViewsWithIds.put(ProfileEditIds.header_row, 17);
        sViewsWithIds.put(ProfileEditIds.start_image, 18);
        sViewsWithIds.put(ProfileEditIds.end_image, 19);
        sViewsWithIds.put(ProfileEditIds.separator, 20);
        sViewsWithIds.put(ProfileEditIds.side_image, 21);
        sViewsWithIds.put(ProfileEditIds.side_text, 22);
        sViewsWithIds.put(ProfileEditIds.item_list, 23);
    }

    public ConversationBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        // Delegates with the array that mapBindings fills from root; its 24 slots must match the
        // indexes cast below.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }

    public ConversationBinding(DataBindingComponent component, View root, Object[] bindings) {
        // The 13 passed as the local field count matches the indexes 0 to 12 that F handles; slots
        // 16 to 23 here come from sViewsWithIds and the rest from bound views.
        super(component, root, 13
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
                , (android.view.View) bindings[20]
                , (androidx.core.widget.NestedScrollView) bindings[0]
                , (android.widget.TextView) bindings[14]
                , (android.widget.ImageView) bindings[13]
                , (android.widget.ImageView) bindings[21]
                , (android.widget.TextView) bindings[22]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[16]
                , (com.makeramen.roundedimageview.RoundedImageView) bindings[4]
                , (androidx.recyclerview.widget.RecyclerView) bindings[23]
                , (android.widget.ImageView) bindings[18]
                , (android.widget.ImageView) bindings[19]
                , (com.makeramen.roundedimageview.RoundedImageView) bindings[7]
                , (android.widget.RelativeLayout) bindings[17]
        );
        this.headerContainer.setTag(null);
        this.scrollView.setTag(null);
        this.helpButton.setTag(null);
        this.closeButton.setTag(null);
        this.contentLayout = (android.widget.LinearLayout) bindings[1];
        this.contentLayout.setTag(null);
        this.headerTitleView = (android.widget.TextView) bindings[10];
        this.headerTitleView.setTag(null);
        this.descriptionView = (android.widget.TextView) bindings[11];
        this.descriptionView.setTag(null);
        this.pendingContainer = (androidx.constraintlayout.widget.ConstraintLayout) bindings[12];
        this.pendingContainer.setTag(null);
        // Slot 15 holds the binding of the included layout rather than a View, hence the cast to
        // PendingMessagesHscBinding.
        this.pendingMessagesView = (PendingMessagesHscBinding) bindings[15];
        this.M(this.pendingMessagesView);
        this.pendingLabelView = (android.widget.TextView) bindings[2];
        this.pendingLabelView.setTag(null);
        this.firstLabelView = (android.widget.TextView) bindings[5];
        this.firstLabelView.setTag(null);
        this.firstLabelIcon = (android.widget.ImageView) bindings[6];
        this.firstLabelIcon.setTag(null);
        this.countView = (android.widget.TextView) bindings[8];
        this.countView.setTag(null);
        this.countIcon = (android.widget.ImageView) bindings[9];
        this.countIcon.setTag(null);
        this.avatarView.setTag(null);
        this.secondaryAvatarView.setTag(null);
        this.O(root);
        // listeners
        mCallback2 = new ClickHandler(this, 2);
        mCallback1 = new ClickHandler(this, 1);
        // A() sets only bit 0x4000, which every mask in n() contains, so the first pass writes
        // every view and attaches both listeners.
        A();
    }

    /**
     * Replaces the flags with the full-refresh bit 0x4000 instead of or-ing it in, then calls A()
     * on the included binding and J().
     */
    @Override
    public void A() {
        synchronized(this) {
                mDirtyFlags = 0x4000L;
        }
        pendingMessagesView.A();
        J();
    }

    /**
     * True when any bit of this binding's flags is set, otherwise whatever the included binding's
     * y() reports; the lock guards only the read of mDirtyFlags.
     */
    @Override
    public boolean y() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (pendingMessagesView.y()) {
            return true;
        }
        return false;
    }

    /**
     * Only BR.viewModel is accepted, and its value is cast to HomeScreenViewModel, so another type
     * for that id throws ClassCastException; any other id returns false and changes nothing.
     */
    @Override
    public boolean Q(int variableId, Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((HomeScreenViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Stores the model and ors in bit 0x2000, which every model-dependent mask in n() pairs with
     * 0x4000, before calling e and J. A null model is accepted: n() then treats every LiveData as
     * null and every flag as false.
     */
    @Override
    public void setViewModel(HomeScreenViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2000L;
        }
        e(BR.viewModel);
        super.J();
    }

    /**
     * Index k here is the one n() passes to S together with the matching LiveData, for example 0
     * for the primary text and 3 for the badge count; unknown indexes return false without
     * touching the flags.
     */
    @Override
    public boolean F(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelViewStatePrimaryText((MutableLiveData<String>) object, fieldId);
            case 1 :
                return onChangeViewModelCovidLayerVisible((MutableLiveData<Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelViewStateCountText((MutableLiveData<String>) object, fieldId);
            case 3 :
                return onChangeViewModelViewStateBadgeCountLive((MutableLiveData<Integer>) object, fieldId);
            case 4 :
                return onChangeViewModelViewStateCountValue((MutableLiveData<Integer>) object, fieldId);
            case 5 :
                return onChangeViewModelViewStateDescriptionText((MutableLiveData<String>) object, fieldId);
            case 6 :
                return onChangeViewModelViewStatePendingVisible((OptionalLiveData<Boolean>) object, fieldId);
            case 7 :
                return onChangeViewModelViewStateChatEnabledLive((MutableLiveData<Boolean>) object, fieldId);
            case 8 :
                return onChangeViewModelViewStateHeaderTitleText((MutableLiveData<String>) object, fieldId);
            case 9 :
                return onChangeViewModelViewStateFirstLabel((MutableLiveData<String>) object, fieldId);
            case 10 :
                return onChangeViewModelViewStateSecondLabel((MutableLiveData<String>) object, fieldId);
            case 11 :
                return onChangeViewModelViewStateSecondaryText((MutableLiveData<String>) object, fieldId);
            case 12 :
                return onChangeViewModelViewStateShowSecondaryLabel((MutableLiveData<Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * Every handler below keeps the same rule: only fieldId BR._all sets its bit 1 << k and
     * returns true; any other field id returns false and leaves the flags unchanged.
     */
    public final boolean onChangeViewModelCovidLayerVisible(MutableLiveData<Boolean> ViewModelCovidLayerVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeViewModelViewStatePrimaryText(MutableLiveData<String> ViewModelViewStatePrimaryText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeViewModelViewStateCountText(MutableLiveData<String> ViewModelViewStateCountText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeViewModelViewStateBadgeCountLive(MutableLiveData<Integer> ViewModelViewStateBadgeCountLive, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeViewModelViewStateCountValue(MutableLiveData<Integer> ViewModelViewStateCountValue, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeViewModelViewStateDescriptionText(MutableLiveData<String> ViewModelViewStateDescriptionText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Index 6 is the only field typed as OptionalLiveData; it still sets bit 1 << 6, 0x40.
     */
    public final boolean onChangeViewModelViewStatePendingVisible(OptionalLiveData<Boolean> ViewModelViewStatePendingVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeViewModelViewStateChatEnabledLive(MutableLiveData<Boolean> ViewModelViewStateChatEnabledLive, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeViewModelViewStateHeaderTitleText(MutableLiveData<String> ViewModelViewStateHeaderTitleText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeViewModelViewStateFirstLabel(MutableLiveData<String> ViewModelViewStateFirstLabel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeViewModelViewStateSecondLabel(MutableLiveData<String> ViewModelViewStateSecondLabel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeViewModelViewStateSecondaryText(MutableLiveData<String> ViewModelViewStateSecondaryText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeViewModelViewStateShowSecondaryLabel(MutableLiveData<Boolean> ViewModelViewStateShowSecondaryLabel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Forwards the lifecycle owner to the included binding too, so both bindings observe under the
     * same owner.
     */
    @Override
    public void N(LifecycleOwner lifecycleOwner) {
        super.N(lifecycleOwner);
        pendingMessagesView.N(lifecycleOwner);
    }

    /**
     * Runs one update pass in three phases: read the LiveData values picked by the dirty mask,
     * derive texts and visibilities, then write only the views whose mask meets the flags. A value
     * read in one branch may add higher bits to the local copy, and later steps test those bits to
     * decide whether to read more data.
     */
    @Override
    public void n() {
        long dirtyFlags;
        // Taking and clearing the flags under one lock means a change arriving mid-pass sets fresh
        // bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // Read once so the whole pass works with one model even if setViewModel runs meanwhile.
        HomeScreenViewModel viewModel = mViewModel;
        Integer avatarBackgroundColor = null;
        String descriptionText;
        String headerTitleText;
        int pendingHiddenVisibility;
        int covidLayerVisibility;
        boolean chatDisabled;
        String secondaryText;
        int pendingLabelVisibility;
        boolean pendingVisible;
        HomeScreenState viewState;
        String primaryText;
        Integer badgeCount;
        String secondLabel;
        boolean showSecondaryLabel;
        boolean firstLabelShown;
        String firstLabel;

        // 0x7fff covers every bit 0x1 through 0x4000 that updates can set; with none set, all
        // values fall to the defaults in the final else.
        if ((dirtyFlags & 0x7fffL) != 0L) {
            // 0x7ffd leaves out only the covid bit 0x2, whose value comes from the model rather
            // than from viewState, so a lone covid change skips every viewState read.
            if ((dirtyFlags & 0x7ffdL) != 0L) {
                if (viewModel != null) {
                    // read viewModel.viewState
                    viewState = viewModel.getViewState();
                } else {
                    viewState = null;
                }
                // 0x6009 joins primary text (0x1) and badge count (0x8) with the model and
                // full-refresh bits, because bindSecondaryAvatar at the end takes both values.
                if ((dirtyFlags & 0x6009L) != 0L) {
                    LiveData primaryTextLive;
                    LiveData badgeCountLive;
                    if (viewState != null) {
                        // read viewModel.viewState.primaryText
                        primaryTextLive = viewState.getPrimaryText();
                        // read viewModel.viewState.badgeCountLive
                        badgeCountLive = viewState.getBadgeCountLive();
                    } else {
                        primaryTextLive = null;
                        badgeCountLive = null;
                    }
                    // Each LiveData goes to S with the index whose case in F handles its changes,
                    // including null when there is no viewState.
                    S(0, primaryTextLive);
                    S(3, badgeCountLive);
                    if (primaryTextLive != null) {
                        primaryText = (String) primaryTextLive.getValue();
                    } else {
                        primaryText = null;
                    }
                    if (badgeCountLive != null) {
                        badgeCount = (Integer) badgeCountLive.getValue();
                    } else {
                        badgeCount = null;
                    }
                } else {
                    primaryText = null;
                    badgeCount = null;
                }
                if ((dirtyFlags & 0x6020L) != 0L) {
                    LiveData descriptionTextLive;
                    if (viewState != null) {
                        // read viewModel.viewState.descriptionText
                        descriptionTextLive = viewState.getDescriptionText();
                    } else {
                        descriptionTextLive = null;
                    }
                    S(5, descriptionTextLive);
                    if (descriptionTextLive != null) {
                        descriptionText = (String) descriptionTextLive.getValue();
                    } else {
                        descriptionText = null;
                    }
                } else {
                    descriptionText = null;
                }
                // pendingVisible true gives INVISIBLE for the header views and VISIBLE for the
                // pending label; false gives VISIBLE and GONE. A null value unboxes to false.
                long pendingFlags = dirtyFlags & 0x6040L;
                if (pendingFlags != 0L) {
                    LiveData pendingVisibleLive;
                    if (viewState != null) {
                        // read viewModel.viewState.pendingVisible
                        pendingVisibleLive = viewState.getPendingVisible();
                    } else {
                        pendingVisibleLive = null;
                    }
                    S(6, pendingVisibleLive);
                    pendingVisible = ViewDataBinding.safeUnbox(pendingVisibleLive != null ? (Boolean) pendingVisibleLive.getValue() : null);
                    if (pendingFlags != 0L) {
                        dirtyFlags |= pendingVisible ? 4194304L : 2097152L;
                    }
                    if (pendingVisible) {
                        pendingHiddenVisibility = android.view.View.INVISIBLE;
                    } else {
                        pendingHiddenVisibility = android.view.View.VISIBLE;
                    }
                    if ((dirtyFlags & 0x6040L) != 0L) {
                        dirtyFlags |= !pendingVisible ? 268435456L : 134217728L;
                    }
                    if (!pendingVisible) {
                        pendingLabelVisibility = android.view.View.GONE;
                    } else {
                        pendingLabelVisibility = android.view.View.VISIBLE;
                    }
                } else {
                    pendingHiddenVisibility = 0;
                    pendingVisible = false;
                    pendingLabelVisibility = 0;
                }
                // 0x6084 joins chat enabled (0x80) with count text (0x4), since the count view's
                // text depends on both.
                long chatFlags = dirtyFlags & 0x6084L;
                if (chatFlags != 0L) {
                    LiveData chatEnabledLive;
                    if (viewState != null) {
                        // read viewModel.viewState.chatEnabledLive
                        chatEnabledLive = viewState.getChatEnabledLive();
                    } else {
                        chatEnabledLive = null;
                    }
                    S(7, chatEnabledLive);
                    boolean chatEnabled = ViewDataBinding.safeUnbox(chatEnabledLive != null ? (Boolean) chatEnabledLive.getValue() : null);
                    // read !viewModel.viewState.chatEnabledLive.getValue()
                    chatDisabled = !chatEnabled;
                    // A disabled chat adds 0x110000, whose bits later make the count text be read
                    // and tested for emptiness; an enabled chat adds 0x88000 instead, so the count
                    // text is not read.
                    if (chatFlags != 0L) {
                        if (!chatEnabled) {
                            dirtyFlags |= 0x110000L;
                        } else {
                            dirtyFlags |= 0x88000L;
                        }
                    }
                } else {
                    chatDisabled = false;
                }
                // Header title (0x100) and secondary text (0x800) are read together because
                // VendorTextHelper.setTitleText takes both.
                if ((dirtyFlags & 0x6900L) != 0L) {
                    LiveData headerTitleTextLive;
                    LiveData secondaryTextLive;
                    if (viewState != null) {
                        // read viewModel.viewState.headerTitleText
                        headerTitleTextLive = viewState.getHeaderTitleText();
                        // read viewModel.viewState.secondaryText
                        secondaryTextLive = viewState.getSecondaryText();
                    } else {
                        headerTitleTextLive = null;
                        secondaryTextLive = null;
                    }
                    S(8, headerTitleTextLive);
                    S(11, secondaryTextLive);
                    if (headerTitleTextLive != null) {
                        headerTitleText = (String) headerTitleTextLive.getValue();
                    } else {
                        headerTitleText = null;
                    }
                    if (secondaryTextLive != null) {
                        secondaryText = (String) secondaryTextLive.getValue();
                    } else {
                        secondaryText = null;
                    }
                } else {
                    headerTitleText = null;
                    secondaryText = null;
                }
                // 0x7610 groups first label, second label, count value and showSecondaryLabel, the
                // inputs of the avatar binding.
                long labelFlags = dirtyFlags & 0x7610L;
                if (labelFlags != 0L) {
                    LiveData secondLabelLive;
                    LiveData showSecondaryLabelLive;
                    LiveData firstLabelLive;
                    if (viewState != null) {
                        // read viewModel.viewState.firstLabel
                        firstLabelLive = viewState.getFirstLabel();
                        // read viewModel.viewState.secondLabel
                        secondLabelLive = viewState.getSecondLabel();
                        // read viewModel.viewState.showSecondaryLabel
                        showSecondaryLabelLive = viewState.getShowSecondaryLabel();
                    } else {
                        secondLabelLive = null;
                        showSecondaryLabelLive = null;
                        firstLabelLive = null;
                    }
                    S(9, firstLabelLive);
                    S(10, secondLabelLive);
                    S(12, showSecondaryLabelLive);
                    firstLabel = firstLabelLive != null ? (String) firstLabelLive.getValue() : null;
                    secondLabel = secondLabelLive != null ? (String) secondLabelLive.getValue() : null;
                    showSecondaryLabel = ViewDataBinding.safeUnbox(showSecondaryLabelLive != null ? (Boolean) showSecondaryLabelLive.getValue() : null);
                    // read !viewModel.viewState.showSecondaryLabel.getValue()
                    firstLabelShown = !showSecondaryLabel;
                    // Hiding the secondary label adds 0x40000, which later triggers the count
                    // value read used for the avatar color; showing it adds 0x20000, so countValue
                    // stays null.
                    if (labelFlags != 0L) {
                        if (!showSecondaryLabel) {
                            dirtyFlags |= 0x40000L;
                        } else {
                            dirtyFlags |= 0x20000L;
                        }
                    }
                    // While the secondary label is hidden this adds bits including 0x1000000 and
                    // 0x100000000, which make the first label's emptiness test below run.
                    if ((dirtyFlags & 0x7200L) != 0L) {
                        dirtyFlags |= !showSecondaryLabel ? 73031221248L : 36515610624L;
                    }
                } else {
                    secondLabel = null;
                    showSecondaryLabel = false;
                    firstLabel = null;
                    firstLabelShown = false;
                }
            } else {
                // Only the covid bit is dirty, so all viewState values take defaults; of the write
                // masks below, only 0x6002 contains bit 0x2, so pendingContainer alone is written.
                viewState = null;
                secondLabel = null;
                firstLabel = null;
                headerTitleText = null;
                primaryText = null;
                badgeCount = null;
                descriptionText = null;
                secondaryText = null;
                showSecondaryLabel = false;
                firstLabelShown = false;
                pendingHiddenVisibility = 0;
                pendingVisible = false;
                pendingLabelVisibility = 0;
                chatDisabled = false;
            }
            // Covid visibility comes straight from the model; a null model or null value unboxes
            // to false and gives GONE for pendingContainer.
            long covidFlags = dirtyFlags & 0x6002L;
            if (covidFlags != 0L) {
                LiveData covidLayerVisibleLive;
                if (viewModel != null) {
                    // read viewModel.covidLayerVisible
                    covidLayerVisibleLive = viewModel.getCovidLayerVisible();
                } else {
                    covidLayerVisibleLive = null;
                }
                S(1, covidLayerVisibleLive);
                boolean covidLayerVisible = ViewDataBinding.safeUnbox(covidLayerVisibleLive != null ? (Boolean) covidLayerVisibleLive.getValue() : null);
                if (covidFlags != 0L) {
                    dirtyFlags |= covidLayerVisible ? 1073741824L : 536870912L;
                }
                covidLayerVisibility = covidLayerVisible ? android.view.View.VISIBLE : android.view.View.GONE;
            } else {
                covidLayerVisibility = 0;
            }
        } else {
            // No bit is set, so every write block below is skipped and only the closing p call on
            // the included binding runs.
            viewState = null;
            primaryText = null;
            badgeCount = null;
            headerTitleText = null;
            secondLabel = null;
            descriptionText = null;
            firstLabel = null;
            secondaryText = null;
            covidLayerVisibility = 0;
            pendingHiddenVisibility = 0;
            firstLabelShown = false;
            showSecondaryLabel = false;
            pendingVisible = false;
            pendingLabelVisibility = 0;
            chatDisabled = false;
        }
        int headerTitleColor;
        // The highlight color token is needed only when the title block under the same 0x6900 mask
        // writes.
        if ((dirtyFlags & 0x6900L) != 0L) {
            headerTitleColor = ButtonColorToken.header_highlight;
        } else {
            headerTitleColor = 0;
        }
        boolean countTextEmpty;
        String countText;
        // Reached only in a pass that found the chat disabled and added 0x110000; the 0x100000 bit
        // alone then asks for the emptiness test.
        if ((dirtyFlags & 0x110000L) != 0L) {
            LiveData countTextLive;
            if (viewState != null) {
                // read viewModel.viewState.countText
                countTextLive = viewState.getCountText();
            } else {
                countTextLive = null;
            }
            S(2, countTextLive);
            if (countTextLive != null) {
                countText = (String) countTextLive.getValue();
            } else {
                countText = null;
            }
            if ((dirtyFlags & 0x100000L) != 0L) {
                countTextEmpty = TextUtils.isEmpty(countText);
            } else {
                countTextEmpty = false;
            }
        } else {
            countText = null;
            countTextEmpty = false;
        }
        Integer countValue;
        // Bit 0x40000 exists only while the secondary label is hidden, so countValue is null
        // whenever it shows.
        if ((dirtyFlags & 0x40000L) != 0L) {
            LiveData countValueLive;
            if (viewState != null) {
                // read viewModel.viewState.countValue
                countValueLive = viewState.getCountValue();
            } else {
                countValueLive = null;
            }
            S(4, countValueLive);
            if (countValueLive != null) {
                countValue = (Integer) countValueLive.getValue();
            } else {
                countValue = null;
            }
        } else {
            countValue = null;
        }
        boolean firstLabelNotEmpty;
        boolean firstLabelEmpty;
        // Both bits come from the 0x7200 step in the read phase and are set only while the
        // secondary label is hidden.
        if ((dirtyFlags & 0x101000000L) != 0L) {
            firstLabelEmpty = TextUtils.isEmpty(firstLabel);
            if ((dirtyFlags & 0x1000000L) != 0L) {
                firstLabelNotEmpty = !firstLabelEmpty;
            } else {
                firstLabelNotEmpty = false;
            }
        } else {
            firstLabelEmpty = false;
            firstLabelNotEmpty = false;
        }
        String firstLabelText;
        if ((dirtyFlags & 0x7200L) != 0L) {
            // the first label only shows while the secondary label is hidden
            firstLabelText = firstLabelShown ? firstLabel : "";
        } else {
            firstLabelText = null;
        }
        // Example: chat enabled leaves countText empty and the count icon GONE; chat disabled with
        // null or empty count text gives an empty count view and a VISIBLE icon; chat disabled
        // with text "3" shows it and hides the icon.
        long countFlags = dirtyFlags & 0x6084L;
        int countIconVisibility;
        if (countFlags != 0L) {
            if (!chatDisabled) {
                countText = "";
            }
            if (!chatDisabled) {
                countTextEmpty = false;
            }
            if (countFlags != 0L) {
                dirtyFlags |= countTextEmpty ? 17179869184L : 8589934592L;
            }
            countIconVisibility = countTextEmpty ? android.view.View.VISIBLE : android.view.View.GONE;
        } else {
            countText = null;
            countIconVisibility = 0;
        }
        // With the first label shown the avatar color is the count value, 0 when null after
        // unboxing; otherwise it is what v returns for avatarView and avatar_fallback. The 0x7010
        // mask used by the background write is a subset of 0x7610, so avatarBackgroundColor is
        // always assigned before being used.
        if ((dirtyFlags & 0x7610L) != 0L) {
            int backgroundColor;
            if (firstLabelShown) {
                backgroundColor = ViewDataBinding.safeUnbox(countValue);
            } else {
                backgroundColor = ViewDataBinding.v(avatarView, ButtonColorToken.avatar_fallback);
            }
            avatarBackgroundColor = backgroundColor;
        }
        long firstLabelFlags = dirtyFlags & 0x7200L;
        int firstLabelVisibility;
        int firstLabelIconVisibility;
        // With the secondary label showing, both flags are forced false so the first label and its
        // icon are GONE; otherwise exactly one is VISIBLE: the label for non-empty text, the icon
        // for null or empty text.
        if (firstLabelFlags != 0L) {
            if (!firstLabelShown) {
                firstLabelNotEmpty = false;
            }
            if (!firstLabelShown) {
                firstLabelEmpty = false;
            }
            if (firstLabelFlags != 0L) {
                dirtyFlags |= firstLabelNotEmpty ? 67108864L : 33554432L;
            }
            if ((dirtyFlags & 0x7200L) != 0L) {
                dirtyFlags |= firstLabelEmpty ? 274877906944L : 137438953472L;
            }
            firstLabelVisibility = firstLabelNotEmpty ? android.view.View.VISIBLE : android.view.View.GONE;
            firstLabelIconVisibility = firstLabelEmpty ? android.view.View.VISIBLE : android.view.View.GONE;
        } else {
            firstLabelIconVisibility = 0;
            firstLabelVisibility = 0;
        }
        // Pending state hides the header, title, description and avatar with INVISIBLE, so their
        // space is kept, shows the pending label, and passes the same flag to setDimmed for the
        // remaining views.
        if ((dirtyFlags & 0x6040L) != 0L) {
            this.headerContainer.setVisibility(pendingHiddenVisibility);
            this.headerTitleView.setVisibility(pendingHiddenVisibility);
            this.descriptionView.setVisibility(pendingHiddenVisibility);
            this.pendingLabelView.setVisibility(pendingLabelVisibility);
            VisibilityHelper.setDimmed(this.firstLabelIcon, pendingVisible);
            VisibilityHelper.setDimmed(this.countView, pendingVisible);
            VisibilityHelper.setDimmed(this.countIcon, pendingVisible);
            this.avatarView.setVisibility(pendingHiddenVisibility);
            VisibilityHelper.setDimmed(this.secondaryAvatarView, pendingVisible);
        }
        // Listeners are set only on a full refresh, which the constructor triggers through A(), so
        // later passes keep the same ones.
        if ((dirtyFlags & 0x4000L) != 0L) {
            this.helpButton.setOnClickListener(mCallback2);
            this.closeButton.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x6900L) != 0L) {
            VendorTextHelper.setTitleText(this.headerTitleView, headerTitleText, secondaryText, headerTitleColor);
        }
        if ((dirtyFlags & 0x6020L) != 0L) {
            TextViewBindingAdapter.setText(this.descriptionView, descriptionText);
        }
        if ((dirtyFlags & 0x6002L) != 0L) {
            this.pendingContainer.setVisibility(covidLayerVisibility);
        }
        if ((dirtyFlags & 0x6000L) != 0L) {
            // The included binding receives the model whenever the model changes or a full refresh
            // runs.
            this.pendingMessagesView.setViewModel(viewModel);
        }
        if ((dirtyFlags & 0x7200L) != 0L) {
            TextViewBindingAdapter.setText(this.firstLabelView, firstLabelText);
            this.firstLabelView.setVisibility(firstLabelVisibility);
            this.firstLabelIcon.setVisibility(firstLabelIconVisibility);
        }
        if ((dirtyFlags & 0x6084L) != 0L) {
            TextViewBindingAdapter.setText(this.countView, countText);
            this.countIcon.setVisibility(countIconVisibility);
        }
        if ((dirtyFlags & 0x7010L) != 0L) {
            // convertColorToDrawable wraps the unboxed color int in a ColorDrawable used as the
            // avatar background.
            ViewBindingAdapter.setBackground(this.avatarView, Converters.convertColorToDrawable(avatarBackgroundColor));
        }
        if ((dirtyFlags & 0x7610L) != 0L) {
            ImageViewHelper.bindAvatar(this.avatarView, secondLabel, null, viewModel, avatarBackgroundColor, showSecondaryLabel, firstLabel);
        }
        // The badge count value serves as the secondary avatar's background color.
        if ((dirtyFlags & 0x6008L) != 0L) {
            ViewBindingAdapter.setBackground(this.secondaryAvatarView, Converters.convertColorToDrawable(badgeCount));
        }
        if ((dirtyFlags & 0x6009L) != 0L) {
            ImageViewHelper.bindSecondaryAvatar(this.secondaryAvatarView, primaryText, null, viewModel, Boolean.FALSE, badgeCount);
        }
        // Runs at the end of every pass, even one with no dirty bits, after all of this binding's
        // writes.
        ViewDataBinding.p(pendingMessagesView);
    }

    // callback impls
    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // Case 1 comes from closeButton and case 2 from helpButton through the listeners attached
        // in n(); each case does nothing while no model is set.
        switch(sourceId) {
            case 1: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                HomeScreenViewModel viewModel = mViewModel;
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.markCovidLayerShown();
                }
                break;
            }
            case 2: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                HomeScreenViewModel viewModel = mViewModel;
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.openCovidHelp();
                }
                break;
            }
        }
    }
}
