/*
 * Binds a toolbar header to two view models: the unread-message count comes from the
 * HeaderViewModel, and every other shown value comes from LiveData in the HomeViewModel's header
 * state. Changes are recorded as bits in mDirtyFlags. The setters and onChange handlers set bits
 * under the instance lock, and n() takes and clears them, then updates only the views whose bits
 * are set. Each LiveData is handed to S with a local id, and F maps that id back to its onChange
 * handler. Clicks arrive through four ClickHandler instances, and onClick turns each into a call
 * on the HomeViewModel; nothing happens while that model is null.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.callback.ClickHandler;
import app.countdown.HomeScreenState;
import app.home.HomeViewModel;
import app.homescreen.HeaderViewModel;
import app.liveupdates.OptionalLiveData;
import app.ui.gesture.BR;
import app.ui.gesture.DrawableResources;
import app.resources.ViewIds;
import app.ui.viewutils.ImageViewHelper;
import app.ui.viewutils.VendorTextHelper;
import app.ui.viewutils.VisibilityHelper;

import com.makeramen.roundedimageview.RoundedImageView;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.databinding.adapters.Converters;
import androidx.appcompat.content.res.AppCompatResources;

public class HomeToolsBindingImpl extends HeaderBindingBase implements ClickHandler.Listener {

    /**
     * There are no included layouts, so the mapBindings call receives null for them.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only the toolbar image is found through its view id. It lands in slot 9 of the bindings
        // array and is passed on as leftImage.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.toolbar_image, 9);
    }
    /**
     * Shows the unread count; n() sets its text and visibility together from the header's unread
     * count.
     */
    @NonNull
    public final TextView badgeText;
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final TextView messageText;
    /**
     * Field names do not follow the ids given to their ClickHandler: callback uses 1 (rightImage,
     * messages URL), callback5 uses 2 (iconView, bottom sheet), callback4 uses 3 (containerLayout,
     * avatar click) and callback3 uses 4 (subtitleText, vendor panel).
     */
    public final View.OnClickListener callback;
    public final View.OnClickListener callback3;
    public final View.OnClickListener callback5;
    public final View.OnClickListener callback4;

    public HomeToolsBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        // Maps the inflated view tree into 10 slots, indexes 0 to 9, which the array constructor
        // then casts to their view types.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    public HomeToolsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 11 equals the number of local field ids, 0 to 10, that F dispatches. A slot holding
        // a different view type than its cast makes the constructor throw ClassCastException.
        super(bindingComponent, root, 11
            , (ImageView) bindings[9]
            , (ImageView) bindings[1]
            , (RoundedImageView) bindings[5]
            , (ConstraintLayout) bindings[4]
            , (Toolbar) bindings[0]
            , (TextView) bindings[8]
            , (TextView) bindings[7]
            );
        // Each view bound here is left with a null tag. leftImage, found through sViewsWithIds,
        // gets no setTag call.
        this.badgeText = (TextView) bindings[2];
        this.badgeText.setTag(null);
        this.iconView = (ImageView) bindings[3];
        this.iconView.setTag(null);
        this.messageText = (TextView) bindings[6];
        this.messageText.setTag(null);
        this.rightImage.setTag(null);
        this.roundedImage.setTag(null);
        this.containerLayout.setTag(null);
        this.toolbar.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        O(root);
        // These listeners are created before A() sets the initial-binding bit, because the n() run
        // that handles that bit passes them to setOnClickListener.
        callback = new ClickHandler(this, 1);
        callback3 = new ClickHandler(this, 4);
        callback5 = new ClickHandler(this, 2);
        callback4 = new ClickHandler(this, 3);
        A();
    }

    @Override
    public void A() {
        synchronized(this) {
                mDirtyFlags = 0x2000L;
        }
        J();
    }

    @Override
    public boolean y() {
        synchronized(this) {
            if (mDirtyFlags == 0) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean F(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeIconVisible((OptionalLiveData) object, fieldId);
            case 1 :
                return onChangeMessage((MutableLiveData) object, fieldId);
            case 2 :
                return onChangeAvatarColor((MutableLiveData) object, fieldId);
            case 3 :
                return onChangeIconHighlighted((OptionalLiveData) object, fieldId);
            case 4 :
                return onChangeTitle((MutableLiveData) object, fieldId);
            case 5 :
                return onChangeAvatarUrl((MutableLiveData) object, fieldId);
            case 6 :
                return onChangeContentVisible((OptionalLiveData) object, fieldId);
            case 7 :
                return onChangeHideMessage((MutableLiveData) object, fieldId);
            case 8 :
                return onChangeSubtitle((MutableLiveData) object, fieldId);
            case 9 :
                return onChangeSubtitleSuffix((MutableLiveData) object, fieldId);
            case 10 :
                return onChangeUnreadCount((MutableLiveData) object, fieldId);
        }
        return false;
    }
    /**
     * Like every handler below, this reacts only to BR._all: it sets its own bit and returns true,
     * while any other fieldId leaves the flags alone and returns false. Bit 0x1 makes n() re-read
     * iconVisible and reapply iconView's visibility.
     */
    public final boolean onChangeIconVisible(OptionalLiveData<Boolean> iconVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2 is part of the hide-message mask 0x3082. A new message therefore re-reads
     * hideMessage first, and the text itself is fetched only when the message is not hidden.
     */
    public final boolean onChangeMessage(MutableLiveData<String> message, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAvatarColor(MutableLiveData<Integer> avatarColor, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeIconHighlighted(OptionalLiveData<Boolean> iconHighlighted, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeTitle(MutableLiveData<String> title, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeAvatarUrl(MutableLiveData<String> avatarUrl, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeContentVisible(OptionalLiveData<Boolean> contentVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHideMessage(MutableLiveData<Boolean> hideMessage, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSubtitle(MutableLiveData<String> subtitle, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSubtitleSuffix(MutableLiveData<String> subtitleSuffix, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x400 falls only in the badge mask 0x2c00, so a count change never re-reads any
     * header-state value.
     */
    public final boolean onChangeUnreadCount(MutableLiveData<Integer> unreadCount, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean Q(int variableId, Object variable)  {
        if (BR.header == variableId) {
            setHeader((HeaderViewModel) variable);
            return true;
        }
        if (BR.viewModel == variableId) {
            setViewModel((HomeViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setHeader(HeaderViewModel header) {
        this.header = header;
        synchronized(this) {
            mDirtyFlags |= 0x800L;
        }
        e(BR.header);
        super.J();
    }
    @Override
    public void setViewModel(HomeViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1000L;
        }
        e(BR.viewModel);
        super.J();
    }

    @Override
    public void n() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        HeaderViewModel header = this.header;
        HomeViewModel viewModel = this.viewModel;
        // 0x2c00 combines the initial-binding, header and unread-count bits; only these cause the
        // HeaderViewModel's count to be read.
        long countFlags = dirtyFlags & 0x2c00L;
        boolean hasCount;
        Integer countValue;
        if (countFlags != 0) {
            LiveData unreadCount;
            if (header != null) {
                unreadCount = header.getUnreadCount();
            } else {
                unreadCount = null;
            }
            // Registered under local id 10, which F sends to onChangeUnreadCount. A null LiveData
            // is still passed to S.
            S(10, unreadCount);
            if (unreadCount != null) {
                countValue = (Integer) unreadCount.getValue();
            } else {
                countValue = null;
            }
            hasCount = countValue != null;
            if (countFlags != 0) {
                // These extra bits record the outcome for the badge steps below: 0x220000 when a
                // count value exists, 0x110000 when it is null. The count text and positive-count
                // test are computed only for a real value.
                if (hasCount) {
                    dirtyFlags |= 0x220000L;
                } else {
                    dirtyFlags |= 0x110000L;
                }
            }
        } else {
            hasCount = false;
            countValue = null;
        }
        HomeScreenState state;
        boolean iconVisible;
        String avatarUrl;
        boolean iconHighlighted;
        boolean contentVisible;
        String subtitle;
        String subtitleSuffix;
        Integer avatarColor;
        boolean showMessage;
        String title;
        // 0x33ff covers the initial-binding bit, the viewModel bit and bits 0x1 to 0x200. It
        // leaves out the header and unread-count bits, so a badge-only change never touches the
        // header state.
        if ((dirtyFlags & 0x33ffL) != 0) {
            if (viewModel != null) {
                state = viewModel.getHeaderState();
            } else {
                state = null;
            }
            // Each block below re-reads one LiveData when its own bit, the viewModel bit or the
            // initial bit is set. A null state or null value yields false for Booleans and null
            // for the other types.
            if ((dirtyFlags & 0x3001L) != 0) {
                LiveData iconVisibleData;
                if (state != null) {
                    iconVisibleData = state.getIconVisible();
                } else {
                    iconVisibleData = null;
                }
                S(0, iconVisibleData);
                iconVisible = ViewDataBinding.safeUnbox(iconVisibleData != null ? (Boolean) iconVisibleData.getValue() : null);
            } else {
                iconVisible = false;
            }
            // Avatar color and URL share one block and one mask, 0x3024, because loadImage below
            // takes both. A change to either re-reads both.
            if ((dirtyFlags & 0x3024L) != 0) {
                LiveData avatarColorData;
                LiveData avatarUrlData;
                if (state != null) {
                    avatarColorData = state.getAvatarColor();
                    avatarUrlData = state.getAvatarUrl();
                } else {
                    avatarColorData = null;
                    avatarUrlData = null;
                }
                S(2, avatarColorData);
                S(5, avatarUrlData);
                if (avatarColorData != null) {
                    avatarColor = (Integer) avatarColorData.getValue();
                } else {
                    avatarColor = null;
                }
                if (avatarUrlData != null) {
                    avatarUrl = (String) avatarUrlData.getValue();
                } else {
                    avatarUrl = null;
                }
            } else {
                avatarColor = null;
                avatarUrl = null;
            }
            if ((dirtyFlags & 0x3008L) != 0) {
                LiveData iconHighlightedData;
                if (state != null) {
                    iconHighlightedData = state.getIconHighlighted();
                } else {
                    iconHighlightedData = null;
                }
                S(3, iconHighlightedData);
                iconHighlighted = ViewDataBinding.safeUnbox(iconHighlightedData != null ? (Boolean) iconHighlightedData.getValue() : null);
            } else {
                iconHighlighted = false;
            }
            if ((dirtyFlags & 0x3010L) != 0) {
                LiveData titleData;
                if (state != null) {
                    titleData = state.getTitle();
                } else {
                    titleData = null;
                }
                S(4, titleData);
                if (titleData != null) {
                    title = (String) titleData.getValue();
                } else {
                    title = null;
                }
            } else {
                title = null;
            }
            if ((dirtyFlags & 0x3040L) != 0) {
                LiveData contentVisibleData;
                if (state != null) {
                    contentVisibleData = state.getContentVisible();
                } else {
                    contentVisibleData = null;
                }
                S(6, contentVisibleData);
                contentVisible = ViewDataBinding.safeUnbox(contentVisibleData != null ? (Boolean) contentVisibleData.getValue() : null);
            } else {
                contentVisible = false;
            }
            // 0x3082 pairs hideMessage with the message bit 0x2, so a message change first
            // re-evaluates whether the message is hidden.
            long hideMessageFlags = dirtyFlags & 0x3082L;
            if (hideMessageFlags != 0) {
                LiveData hideMessageData;
                if (state != null) {
                    hideMessageData = state.getHideMessage();
                } else {
                    hideMessageData = null;
                }
                S(7, hideMessageData);
                boolean hideMessage = ViewDataBinding.safeUnbox(hideMessageData != null ? (Boolean) hideMessageData.getValue() : null);
                showMessage = !hideMessage;
                if (hideMessageFlags != 0) {
                    // 0x8000 marks "not hidden" and lets the message be read below; 0x4000 marks
                    // "hidden". For example, hideMessage true gives showMessage false, and the
                    // text later becomes an empty string.
                    if (!hideMessage) {
                        dirtyFlags |= 0x8000L;
                    } else {
                        dirtyFlags |= 0x4000L;
                    }
                }
            } else {
                showMessage = false;
            }
            // Subtitle and suffix share the mask 0x3300 because VendorTextHelper.setText takes
            // both.
            if ((dirtyFlags & 0x3300L) != 0) {
                LiveData subtitleData;
                LiveData subtitleSuffixData;
                if (state != null) {
                    subtitleData = state.getSubtitle();
                    subtitleSuffixData = state.getSubtitleSuffix();
                } else {
                    subtitleData = null;
                    subtitleSuffixData = null;
                }
                S(8, subtitleData);
                S(9, subtitleSuffixData);
                subtitle = subtitleData != null ? (String) subtitleData.getValue() : null;
                if (subtitleSuffixData != null) {
                    subtitleSuffix = (String) subtitleSuffixData.getValue();
                } else {
                    subtitleSuffix = null;
                }
            } else {
                subtitle = null;
                subtitleSuffix = null;
            }
        } else {
            // These are placeholders only: with no header-state bit set, every view that would use
            // them has a clear mask in this run and is left as it is.
            subtitle = null;
            subtitleSuffix = null;
            state = null;
            showMessage = false;
            avatarUrl = null;
            iconVisible = false;
            iconHighlighted = false;
            avatarColor = null;
            title = null;
            contentVisible = false;
        }
        String message;
        // Reached only when hideMessage was read as false. A hidden message's LiveData is neither
        // read nor passed to S in that run.
        if ((dirtyFlags & 0x8000L) != 0) {
            LiveData messageData;
            if (state != null) {
                messageData = state.getMessage();
            } else {
                messageData = null;
            }
            S(1, messageData);
            if (messageData != null) {
                message = (String) messageData.getValue();
            } else {
                message = null;
            }
        } else {
            message = null;
        }
        boolean showBadge;
        String countText;
        // Example: if K returns 3 for the count value, showBadge is true and the text is "3". If K
        // returns 0, showBadge is false, the text stays "0", and the badge is then hidden.
        if ((dirtyFlags & 0x220000L) != 0) {
            int count = ViewDataBinding.K(countValue);
            showBadge = (dirtyFlags & 0x20000L) != 0 && count > 0;
            if ((dirtyFlags & 0x200000L) != 0) {
                countText = String.valueOf(count);
            } else {
                countText = null;
            }
        } else {
            showBadge = false;
            countText = null;
        }
        if ((dirtyFlags & 0x3082L) != 0) {
            // the message is only shown while it is not hidden
            if (!showMessage) {
                message = "";
            }
        } else {
            message = null;
        }
        // Whenever the count value is null, this hides the badge and drops its text. Otherwise
        // visibility follows showBadge: VISIBLE or GONE.
        long badgeFlags = dirtyFlags & 0x2c00L;
        int badgeVisibility;
        if (badgeFlags != 0) {
            if (!hasCount) {
                showBadge = false;
                countText = null;
            }
            if (badgeFlags != 0) {
                dirtyFlags |= showBadge ? 0x80000L : 0x40000L;
            }
            badgeVisibility = showBadge ? View.VISIBLE : View.GONE;
        } else {
            badgeVisibility = 0;
            countText = null;
        }
        if ((dirtyFlags & 0x2c00L) != 0) {
            TextViewBindingAdapter.setText(this.badgeText, countText);
            this.badgeText.setVisibility(badgeVisibility);
        }
        // Runs only for the initial-binding bit, so the listeners and the messages icon drawable
        // are set once per A() call rather than on every change.
        if ((dirtyFlags & 0x2000L) != 0) {
            this.iconView.setOnClickListener(callback5);
            this.rightImage.setOnClickListener(callback);
            ImageView messagesIcon = this.rightImage;
            ImageViewHelper.setDrawable(messagesIcon, AppCompatResources.getDrawable(messagesIcon.getContext(), DrawableResources.ic_messages));
            this.containerLayout.setOnClickListener(callback4);
            this.subtitleText.setOnClickListener(callback3);
        }
        if ((dirtyFlags & 0x3001L) != 0) {
            VisibilityHelper.setVisible(this.iconView, iconVisible);
        }
        if ((dirtyFlags & 0x3008L) != 0) {
            ImageViewHelper.setHighlighted(this.iconView, iconHighlighted);
        }
        if ((dirtyFlags & 0x3082L) != 0) {
            TextViewBindingAdapter.setText(this.messageText, message);
        }
        // One flag shows or hides these five views together. iconView, leftImage, roundedImage,
        // badgeText and messageText are not part of it.
        if ((dirtyFlags & 0x3040L) != 0) {
            VisibilityHelper.setVisible(this.rightImage, contentVisible);
            VisibilityHelper.setVisible(this.containerLayout, contentVisible);
            VisibilityHelper.setVisible(this.toolbar, contentVisible);
            VisibilityHelper.setVisible(this.titleText, contentVisible);
            VisibilityHelper.setVisible(this.subtitleText, contentVisible);
        }
        if ((dirtyFlags & 0x3004L) != 0) {
            ViewBindingAdapter.setBackground(this.roundedImage, Converters.convertColorToDrawable(avatarColor));
        }
        if ((dirtyFlags & 0x3024L) != 0) {
            // Receives the avatar URL and color together with the view model and Boolean.FALSE; a
            // change to the URL or color reaches this call through the mask 0x3024.
            ImageViewHelper.loadImage(this.roundedImage, avatarUrl, null, viewModel, Boolean.FALSE, avatarColor);
        }
        if ((dirtyFlags & 0x3010L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, title);
        }
        if ((dirtyFlags & 0x3300L) != 0) {
            VendorTextHelper.setText(this.subtitleText, subtitle, subtitleSuffix);
        }
    }

    @Override
    public final void onClick(int sourceId, View v) {
        switch(sourceId) {
            case 1: {
                HomeViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    HomeScreenState state = viewModel.getHeaderState();
                    if (state != null) {
                        // A null URL value is still handed to openUrl along with the fixed
                        // tracking script string. Only a missing viewModel, state or LiveData
                        // stops the call.
                        LiveData messagesUrl = state.getMessagesUrl();
                        if (messagesUrl != null) {
                            viewModel.openUrl((String) messagesUrl.getValue(),
                                    "ga_trackEventAll('HomeTools', 'a-click', 'd-mobile_app+s-home_tools+dt-messages+native', 0, 1);");
                        }
                    }
                }
                break;
            }
            case 4: {
                HomeViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.openVendorPanel();
                }
                break;
            }
            case 2: {
                HomeViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.showBottomSheet();
                }
                break;
            }
            case 3: {
                HomeViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.onAvatarClick();
                }
                break;
            }
        }
    }
    /* dirty flags:
        0x1L: icon visible
        0x2L: message
        0x4L: avatar color
        0x8L: icon highlighted
        0x10L: title
        0x20L: avatar url
        0x40L: content visible
        0x80L: hide message
        0x100L: subtitle
        0x200L: subtitle suffix
        0x400L: unread count
        0x800L: header
        0x1000L: viewModel
        0x2000L: initial binding
    */
    public long mDirtyFlags = 0xffffffffffffffffL;
}
