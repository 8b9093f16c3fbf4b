/*
 * Binds a profile-summary layout to a HomeScreenViewModel by finding the layout's views once,
 * observing eighteen LiveData values on the presenter's HomeScreenState, and pushing their values
 * into text, visibility, background and image setters. A new presenter or a changed LiveData value
 * only sets a bit in mDirtyFlags and requests a rebind. executeBindings later takes and clears
 * those bits, works out extra branch bits, and refreshes only the views whose masks match. Clicks
 * on nine views go through numbered callbacks into _internalCallbackOnClick, which calls presenter
 * actions and, for five of them, first checks the cover flag.
 */
package app.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.bottomsheet.ImageType;
import app.countdown.HomeScreenState;
import app.countdown.HomeScreenViewModel;
import app.homescreen.vendorsearch.ProfileLauncher;
import app.liveupdates.OptionalLiveData;
import app.ui.gesture.BR;
import app.ui.gesture.ButtonColorToken;
import app.ui.gesture.DrawableResources;
import app.ui.gesture.ProfileEditIds;
import app.ui.viewutils.ImageViewHelper;
import app.ui.viewutils.LayoutBiasHelper;
import app.ui.viewutils.MarginHelper;
import app.ui.viewutils.VendorTextHelper;
import app.ui.viewutils.VisibilityHelper;
import user.UserProvider;

import com.makeramen.roundedimageview.RoundedImageView;

import net.wellavik.core.core_domain_user.domain.entities.user.UserEntity;

/**
 * Implements the callback Listener interface so that each numbered OnClickListener built in the
 * constructor routes its click back to _internalCallbackOnClick on this instance.
 */
public class ProfileSummaryBinding extends ProfileSummaryBindingBase implements app.bottomsheet.generated.callback.OnClickListener.Listener {

    /**
     * This layout has no included layouts, so mapBindings receives null for them.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps the IDs of views that have no binding expression to fixed slots 17 to 22 of the
     * bindings array, so mapBindings still places them and the base constructor can take them by
     * those indices.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ProfileEditIds.dividerView, 17);
        sViewsWithIds.put(ProfileEditIds.arrowImage, 18);
        sViewsWithIds.put(ProfileEditIds.topSpace, 19);
        sViewsWithIds.put(ProfileEditIds.centerGuideline, 20);
        sViewsWithIds.put(ProfileEditIds.bottomSpace, 21);
        sViewsWithIds.put(ProfileEditIds.actionsSpace, 22);
    }
    /**
     * Pending-work bits. Bits 0 to 17 stand for LiveData slots 0 to 17, 0x40000 for the presenter
     * variable and 0x80000 for a full invalidation, and executeBindings ORs in higher bits for
     * branch choices. The starting value of -1 marks everything dirty until invalidateAll at the
     * end of the constructor replaces it with 0x80000.
     */
    public long mDirtyFlags = -1L;
    // views
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final ImageView coverImage;
    @NonNull
    public final TextView coupleNamesText;
    @NonNull
    public final TextView dateText;
    @NonNull
    public final TextView pageText;
    @NonNull
    public final TextView shareText;
    @NonNull
    public final TextView actionButton;
    @NonNull
    public final TextView thumbnailLabel;
    @NonNull
    public final TextView summaryText;
    @NonNull
    public final ImageView iconImage;
    // listeners
    public final View.OnClickListener mCallback80;
    /**
     * Each listener forwards to _internalCallbackOnClick with the source id given in the
     * constructor. The number in a field's name does not match that id; for example mCallback82
     * carries id 6.
     */
    public final View.OnClickListener mCallback82;
    public final View.OnClickListener mCallback78;
    public final View.OnClickListener mCallback76;
    public final View.OnClickListener mCallback74;
    public final View.OnClickListener mCallback72;
    public final View.OnClickListener mCallback79;
    public final View.OnClickListener mCallback77;
    public final View.OnClickListener mCallback83;

    /**
     * Asks mapBindings for 23 slots, which covers the highest index, 22, read from the array
     * below, and then delegates to the array-based constructor.
     */
    public ProfileSummaryBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    public ProfileSummaryBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 18 is the number of observable local fields, matching slots 0 to 17 in onFieldChange.
        // Each slot is cast to the view type the base class expects, so the layout must put those
        // view kinds at those indices or the cast throws.
        super(bindingComponent, root, 18
            , (Guideline) bindings[20]
            , (ImageView) bindings[1]
            , (Space) bindings[19]
            , (AppCompatButton) bindings[4]
            , (AppCompatButton) bindings[3]
            , (AppCompatButton) bindings[5]
            , (RoundedImageView) bindings[7]
            , (Space) bindings[22]
            , (ImageView) bindings[18]
            , (View) bindings[17]
            , (RoundedImageView) bindings[10]
            , (Space) bindings[21]
            );
        // Every view stored for binding has its tag reset to null once it has been located.
        this.avatarImage.setTag(null);
        this.saveButton.setTag(null);
        this.backButton.setTag(null);
        this.openButton.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText = (TextView) bindings[11];
        this.titleText.setTag(null);
        this.coverImage = (ImageView) bindings[12];
        this.coverImage.setTag(null);
        this.coupleNamesText = (TextView) bindings[13];
        this.coupleNamesText.setTag(null);
        this.dateText = (TextView) bindings[14];
        this.dateText.setTag(null);
        this.pageText = (TextView) bindings[15];
        this.pageText.setTag(null);
        this.shareText = (TextView) bindings[16];
        this.shareText.setTag(null);
        this.actionButton = (TextView) bindings[2];
        this.actionButton.setTag(null);
        this.thumbnailLabel = (TextView) bindings[6];
        this.thumbnailLabel.setTag(null);
        this.summaryText = (TextView) bindings[8];
        this.summaryText.setTag(null);
        this.iconImage = (ImageView) bindings[9];
        this.iconImage.setTag(null);
        this.editIcon.setTag(null);
        this.likeImage.setTag(null);
        // Attaches this binding to the root view so the binding can later be retrieved from that
        // view.
        setRootTag(root);
        // listeners
        mCallback80 = new app.bottomsheet.generated.callback.OnClickListener(this, 2);
        mCallback82 = new app.bottomsheet.generated.callback.OnClickListener(this, 6);
        mCallback78 = new app.bottomsheet.generated.callback.OnClickListener(this, 5);
        mCallback76 = new app.bottomsheet.generated.callback.OnClickListener(this, 7);
        mCallback74 = new app.bottomsheet.generated.callback.OnClickListener(this, 3);
        mCallback72 = new app.bottomsheet.generated.callback.OnClickListener(this, 1);
        mCallback79 = new app.bottomsheet.generated.callback.OnClickListener(this, 4);
        mCallback77 = new app.bottomsheet.generated.callback.OnClickListener(this, 8);
        mCallback83 = new app.bottomsheet.generated.callback.OnClickListener(this, 9);
        // Sets only the full-invalidation bit. Every view-update check at the end of
        // executeBindings includes 0x80000, so the first pass evaluates all expressions and also
        // attaches the click listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so earlier pending bits are replaced by the single
                // invalidation bit, which every view-update mask already contains.
                mDirtyFlags = 524288L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true while any bit remains, including the initial -1 and the bit set by
            // invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only the presenter variable id is accepted. Any other id changes nothing and returns
        // false, and a value of another type makes the cast throw ClassCastException.
        boolean variableSet = true;
        if (BR.profilePresenter == variableId) {
            setProfilePresenter((HomeScreenViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setProfilePresenter(HomeScreenViewModel ProfilePresenter) {
        // The presenter is stored before bit 0x40000 is set. Each low-bit LiveData mask contains
        // that bit, so the next pass re-reads the view state and re-registers every observed
        // LiveData from the new presenter. Click listeners are not reattached, since each callback
        // reads mProfilePresenter when it fires.
        this.mProfilePresenter = ProfilePresenter;
        synchronized(this) {
            mDirtyFlags |= 0x40000L;
        }
        notifyPropertyChanged(BR.profilePresenter);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeHeader((MutableLiveData<String>) object, fieldId);
            case 1 :
                return onChangeSubtitle((MutableLiveData<String>) object, fieldId);
            case 2 :
                return onChangeTitle((MutableLiveData<String>) object, fieldId);
            case 3 :
                return onChangePageIndex((MutableLiveData<Integer>) object, fieldId);
            case 4 :
                return onChangeCount((MutableLiveData<Integer>) object, fieldId);
            case 5 :
                return onChangeEnabled((MutableLiveData<Boolean>) object, fieldId);
            case 6 :
                return onChangeFavorite((OptionalLiveData<Boolean>) object, fieldId);
            case 7 :
                return onChangeStatus((MutableLiveData<String>) object, fieldId);
            case 8 :
                return onChangeTag((MutableLiveData<String>) object, fieldId);
            case 9 :
                return onChangeDescription((MutableLiveData<String>) object, fieldId);
            case 10 :
                return onChangeIcon((MutableLiveData<String>) object, fieldId);
            case 11 :
                return onChangeCoverFlag((OptionalLiveData<Boolean>) object, fieldId);
            case 12 :
                return onChangeBadge((MutableLiveData<String>) object, fieldId);
            case 13 :
                return onChangeBanner((MutableLiveData<Boolean>) object, fieldId);
            case 14 :
                return onChangeSubject((MutableLiveData<String>) object, fieldId);
            case 15 :
                return onChangeLabel((MutableLiveData<String>) object, fieldId);
            case 16 :
                return onChangeCaption((MutableLiveData<String>) object, fieldId);
            case 17 :
                return onChangeVisible((MutableLiveData<Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * Only a BR._all notification marks the slot dirty, and returning true tells the base class a
     * rebind is needed. A change reported under any other property id returns false and changes
     * nothing. Every handler below follows this pattern with its own bit.
     */
    public final boolean onChangeHeader(MutableLiveData<String> Header, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeSubtitle(MutableLiveData<String> Subtitle, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTitle(MutableLiveData<String> Title, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x8 reaches the like image's background color and its image load, which both run under
     * masks containing it.
     */
    private boolean onChangePageIndex(MutableLiveData<Integer> PageIndex, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x10 lies in the edit icon's background and initials masks, but the count value is read
     * in executeBindings only while visible is false.
     */
    private boolean onChangeCount(MutableLiveData<Integer> Count, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x20 re-runs the enabled step, which recomputes titleText's text and coverImage's
     * visibility.
     */
    private boolean onChangeEnabled(MutableLiveData<Boolean> Enabled, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeFavorite(OptionalLiveData<Boolean> Favorite, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeStatus(MutableLiveData<String> Status, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeTag(MutableLiveData<String> Tag, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x200 sits inside the enabled mask 0xc0220, so a description change re-runs that step,
     * and the description itself is read only when enabled is false.
     */
    private boolean onChangeDescription(MutableLiveData<String> Description, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIcon(MutableLiveData<String> Icon, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x800 drives the setGone calls on the save, back and action buttons. The click callbacks
     * read the cover flag directly at click time and do not depend on this bit.
     */
    private boolean onChangeCoverFlag(OptionalLiveData<Boolean> CoverFlag, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    /**
     * The badge shares mask 0xd1000 with the caption, so a change to either resends both to
     * coupleNamesText.
     */
    private boolean onChangeBadge(MutableLiveData<String> Badge, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    /**
     * The banner shares mask 0xc2180 with status and tag, because all three go into one share-text
     * setter call.
     */
    public final boolean onChangeBanner(MutableLiveData<Boolean> Banner, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSubject(MutableLiveData<String> Subject, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLabel(MutableLiveData<String> Label, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCaption(MutableLiveData<String> Caption, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x20000 lies in the summary, edit-icon background and initials masks, and it also
     * decides whether count or a theme color becomes the background.
     */
    private boolean onChangeVisible(MutableLiveData<Boolean> Visible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // The bits are copied and cleared under the lock, so a change arriving during this pass
        // sets fresh bits for the next rebind instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // The presenter is read once into a local, so the whole pass works against a single
        // presenter.
        HomeScreenViewModel profilePresenter = mProfilePresenter;
        boolean userLogged;
        Boolean bannerValue;
        boolean enabledInverted;
        String statusValue;
        boolean favoriteValue;
        String subtitleValue;
        String iconValue;
        boolean tagEmpty;
        HomeScreenState viewState;
        String subjectValue;
        String headerValue;
        String badgeValue;
        boolean coverFlagInverted;
        String captionValue;
        boolean notVisible;
        boolean visibleValue;
        String labelValue;
        String titleValue;
        Integer pageIndexValue;
        String tagValue;
        // Any low bit (a LiveData slot, the presenter or the invalidation bit) requires the view
        // state. If none is set, every local takes its default in the closing else branch.
        if ((0xfffffL & dirtyFlags) != 0L) {
            if (profilePresenter != null) {
                viewState = profilePresenter.getViewState();
            } else {
                viewState = null;
            }
            // Each step re-registers its LiveData under its fixed slot even when the LiveData is
            // null, which moves observation to the current state's objects. Passing null drops the
            // observer on that slot, and the read value then stays null.
            if ((dirtyFlags & 0xc0001L) != 0L) {
                LiveData header;
                if (viewState != null) {
                    header = viewState.getHeader();
                } else {
                    header = null;
                }
                updateLiveDataRegistration(0, header);
                if (header != null) {
                    headerValue = (String) header.getValue();
                } else {
                    headerValue = null;
                }
            } else {
                headerValue = null;
            }
            if ((dirtyFlags & 0xc0002L) != 0L) {
                LiveData subtitle;
                if (viewState != null) {
                    subtitle = viewState.getSubtitle();
                } else {
                    subtitle = null;
                }
                updateLiveDataRegistration(1, subtitle);
                if (subtitle != null) {
                    subtitleValue = (String) subtitle.getValue();
                } else {
                    subtitleValue = null;
                }
            } else {
                subtitleValue = null;
            }
            if ((dirtyFlags & 0xc000cL) != 0L) {
                LiveData title;
                LiveData pageIndex;
                if (viewState != null) {
                    title = viewState.getTitle();
                    pageIndex = viewState.getPageIndex();
                } else {
                    title = null;
                    pageIndex = null;
                }
                updateLiveDataRegistration(2, title);
                updateLiveDataRegistration(3, pageIndex);
                if (title != null) {
                    titleValue = (String) title.getValue();
                } else {
                    titleValue = null;
                }
                if (pageIndex != null) {
                    pageIndexValue = (Integer) pageIndex.getValue();
                } else {
                    pageIndexValue = null;
                }
            } else {
                titleValue = null;
                pageIndexValue = null;
            }
            // A null LiveData or null value unboxes to false. enabled false ORs in 0xa000000000,
            // which the description step tests before reading and checking the description; true
            // ORs in 0x5000000000. For example, an unset enabled value gives enabledInverted true,
            // so the description is loaded.
            long enabledFlags = dirtyFlags & 0xc0220L;
            if (enabledFlags != 0L) {
                LiveData enabled;
                if (viewState != null) {
                    enabled = viewState.getEnabled();
                } else {
                    enabled = null;
                }
                updateLiveDataRegistration(5, enabled);
                boolean enabledValue = ViewDataBinding.safeUnbox(enabled != null ? (Boolean) enabled.getValue() : null);
                enabledInverted = !enabledValue;
                if (enabledFlags != 0L) {
                    if (!enabledValue) {
                        dirtyFlags |= 0xa000000000L;
                    } else {
                        dirtyFlags |= 0x5000000000L;
                    }
                }
            } else {
                enabledInverted = false;
            }
            if ((dirtyFlags & 0xc0040L) != 0L) {
                LiveData favorite;
                if (viewState != null) {
                    favorite = viewState.getFavorite();
                } else {
                    favorite = null;
                }
                updateLiveDataRegistration(6, favorite);
                favoriteValue = ViewDataBinding.safeUnbox(favorite != null ? (Boolean) favorite.getValue() : null);
            } else {
                favoriteValue = false;
            }
            // Status, tag and banner are read together because the share-text setter takes all
            // three. The tag alone also decides shareText's visibility further down.
            if ((dirtyFlags & 0xc2180L) != 0L) {
                LiveData status;
                LiveData tag;
                LiveData banner;
                if (viewState != null) {
                    status = viewState.getStatus();
                    tag = viewState.getTag();
                    banner = viewState.getBanner();
                } else {
                    status = null;
                    tag = null;
                    banner = null;
                }
                updateLiveDataRegistration(7, status);
                updateLiveDataRegistration(8, tag);
                updateLiveDataRegistration(13, banner);
                if (status != null) {
                    statusValue = (String) status.getValue();
                } else {
                    statusValue = null;
                }
                if (tag != null) {
                    tagValue = (String) tag.getValue();
                } else {
                    tagValue = null;
                }
                if (banner != null) {
                    bannerValue = (Boolean) banner.getValue();
                } else {
                    bannerValue = null;
                }
                // A null or empty tag sets tagEmpty and ORs in 0x80000000000. A non-empty tag ORs
                // in 0x40000000000, the only case in which isShareHidden is consulted later.
                long tagFlags = dirtyFlags & 0xc0100L;
                if (tagFlags != 0L) {
                    tagEmpty = TextUtils.isEmpty(tagValue);
                    if (tagFlags != 0L) {
                        if (tagEmpty) {
                            dirtyFlags |= 0x80000000000L;
                        } else {
                            dirtyFlags |= 0x40000000000L;
                        }
                    }
                } else {
                    tagEmpty = false;
                }
            } else {
                statusValue = null;
                tagValue = null;
                bannerValue = null;
                tagEmpty = false;
            }
            if ((dirtyFlags & 0xc0400L) != 0L) {
                LiveData icon;
                if (viewState != null) {
                    icon = viewState.getIcon();
                } else {
                    icon = null;
                }
                updateLiveDataRegistration(10, icon);
                if (icon != null) {
                    iconValue = (String) icon.getValue();
                } else {
                    iconValue = null;
                }
            } else {
                iconValue = null;
            }
            if ((dirtyFlags & 0xc0800L) != 0L) {
                LiveData coverFlag;
                if (viewState != null) {
                    coverFlag = viewState.getCoverFlag();
                } else {
                    coverFlag = null;
                }
                updateLiveDataRegistration(11, coverFlag);
                // The cover flag is inverted before use. A null LiveData or null value unboxes to
                // false, so coverFlagInverted becomes true in that case.
                coverFlagInverted = ViewDataBinding.safeUnbox(!ViewDataBinding.safeUnbox(coverFlag != null ? (Boolean) coverFlag.getValue() : null));
            } else {
                coverFlagInverted = false;
            }
            // Badge and caption share one mask, so a change to either one re-reads both.
            if ((dirtyFlags & 0xd1000L) != 0L) {
                LiveData badge;
                LiveData caption;
                if (viewState != null) {
                    badge = viewState.getBadge();
                    caption = viewState.getCaption();
                } else {
                    caption = null;
                    badge = null;
                }
                updateLiveDataRegistration(12, badge);
                updateLiveDataRegistration(16, caption);
                if (badge != null) {
                    badgeValue = (String) badge.getValue();
                } else {
                    badgeValue = null;
                }
                if (caption != null) {
                    captionValue = (String) caption.getValue();
                } else {
                    captionValue = null;
                }
            } else {
                captionValue = null;
                badgeValue = null;
            }
            // Subject, label and visible feed the edit icon and the summary. Count (bit 0x10) is
            // also in this mask, although its value is fetched later and only when visible is
            // false.
            long visibleFlags = dirtyFlags & 0xec010L;
            if (visibleFlags != 0L) {
                LiveData subject;
                LiveData label;
                LiveData visible;
                if (viewState != null) {
                    subject = viewState.getSubject();
                    label = viewState.getLabel();
                    visible = viewState.getVisible();
                } else {
                    label = null;
                    visible = null;
                    subject = null;
                }
                updateLiveDataRegistration(14, subject);
                updateLiveDataRegistration(15, label);
                updateLiveDataRegistration(17, visible);
                subjectValue = subject != null ? (String) subject.getValue() : null;
                if (label != null) {
                    labelValue = (String) label.getValue();
                } else {
                    labelValue = null;
                }
                // A null visible value counts as false. false ORs in 0x200000, which lets the
                // count step below read its LiveData; true ORs in 0x100000.
                visibleValue = ViewDataBinding.safeUnbox(visible != null ? (Boolean) visible.getValue() : null);
                notVisible = !visibleValue;
                if (visibleFlags != 0L) {
                    if (!visibleValue) {
                        dirtyFlags |= 0x200000L;
                    } else {
                        dirtyFlags |= 0x100000L;
                    }
                }
                // When subject, visible, the presenter or the invalidation bit is dirty, one of
                // two bit sets is added. For visible false it is the set containing 0x80000000 and
                // 0x2000000, which the subject emptiness tests check. For visible true it is a set
                // those tests do not match, so subjectEmpty and subjectPresent stay false.
                dirtyFlags = (dirtyFlags & 0xe4000L) != 0L ? dirtyFlags | (!visibleValue ? 36540776448L : 18270388224L) : dirtyFlags;
            } else {
                labelValue = null;
                visibleValue = false;
                notVisible = false;
                subjectValue = null;
            }
            // The current user's logged-in state is not observed. It is read only when the header
            // slot, the presenter or the invalidation bit triggers this step. Logged in ORs in
            // 0x20000000, which enables the header emptiness test further down.
            long headerFlags = dirtyFlags & 0xc0001L;
            if (headerFlags != 0L) {
                UserProvider userProvider;
                if (profilePresenter != null) {
                    userProvider = profilePresenter.getUserProvider();
                } else {
                    userProvider = null;
                }
                UserEntity user;
                if (userProvider != null) {
                    user = userProvider.currentUser();
                } else {
                    user = null;
                }
                if (user != null) {
                    userLogged = user.isLogged();
                } else {
                    userLogged = false;
                }
                if (headerFlags != 0L) {
                    if (userLogged) {
                        dirtyFlags |= 0x20000000L;
                    } else {
                        dirtyFlags |= 0x10000000L;
                    }
                }
            } else {
                userLogged = false;
            }
        } else {
            tagValue = null;
            captionValue = null;
            bannerValue = null;
            badgeValue = null;
            labelValue = null;
            subtitleValue = null;
            iconValue = null;
            statusValue = null;
            titleValue = null;
            pageIndexValue = null;
            viewState = null;
            headerValue = null;
            subjectValue = null;
            coverFlagInverted = false;
            visibleValue = false;
            favoriteValue = false;
            enabledInverted = false;
            tagEmpty = false;
            notVisible = false;
            userLogged = false;
        }
        int vendorTextColor;
        // The link color token is passed to coupleNamesText only on passes where the badge or
        // caption mask matches, and is 0 otherwise.
        if ((dirtyFlags & 0xd1000L) != 0L) {
            vendorTextColor = ButtonColorToken.linkColor;
        } else {
            vendorTextColor = 0;
        }
        Integer countValue;
        // 0x200000 is set only when visible is false, so count is observed only in that state. Its
        // Integer value later becomes the edit icon's background color.
        if ((dirtyFlags & 0x200000L) != 0L) {
            LiveData count;
            if (viewState != null) {
                count = viewState.getCount();
            } else {
                count = null;
            }
            updateLiveDataRegistration(4, count);
            if (count != null) {
                countValue = (Integer) count.getValue();
            } else {
                countValue = null;
            }
        } else {
            countValue = null;
        }
        // When visible is false the summary text is the subject; otherwise it is the empty string.
        // For example, visible true with subject "Ann" still sets summaryText to "".
        long summaryFlags = dirtyFlags & 0xe4000L;
        String summaryValue;
        if (summaryFlags != 0L) {
            summaryValue = notVisible ? subjectValue : "";
        } else {
            summaryValue = null;
        }
        boolean shareHidden;
        // isShareHidden is asked only when the tag is non-empty, and it is not a LiveData, so its
        // value refreshes only on passes that re-run the tag step.
        if ((dirtyFlags & 0x40000000000L) != 0L && viewState != null) {
            shareHidden = viewState.isShareHidden();
        } else {
            shareHidden = false;
        }
        String descriptionValue;
        boolean descriptionEmpty;
        // The description is fetched and observed only when enabled is false, and its emptiness is
        // tested only in that same branch.
        if ((dirtyFlags & 0xa000000000L) != 0L) {
            LiveData description;
            if (viewState != null) {
                description = viewState.getDescription();
            } else {
                description = null;
            }
            updateLiveDataRegistration(9, description);
            if (description != null) {
                descriptionValue = (String) description.getValue();
            } else {
                descriptionValue = null;
            }
            if ((dirtyFlags & 0x8000000000L) != 0L) {
                descriptionEmpty = TextUtils.isEmpty(descriptionValue);
            } else {
                descriptionEmpty = false;
            }
        } else {
            descriptionValue = null;
            descriptionEmpty = false;
        }
        boolean subjectEmpty;
        boolean subjectPresent;
        // The subject emptiness tests run only when the visible-false bit set from the subject
        // step was added.
        if ((dirtyFlags & 0x82000000L) != 0L) {
            subjectEmpty = TextUtils.isEmpty(subjectValue);
            if ((dirtyFlags & 0x2000000L) != 0L) {
                subjectPresent = !subjectEmpty;
            } else {
                subjectPresent = false;
            }
        } else {
            subjectEmpty = false;
            subjectPresent = false;
        }
        boolean headerEmpty;
        // Header emptiness is tested only for a logged-in user, marked by 0x20000000.
        if ((dirtyFlags & 0x20000000L) != 0L) {
            headerEmpty = TextUtils.isEmpty(headerValue);
        } else {
            headerEmpty = false;
        }
        Integer backgroundColor;
        // When visible is false, the count Integer is used directly as a color, with null unboxing
        // to 0. Otherwise the edit icon's iconBackground color resource is used.
        if ((dirtyFlags & 0xec010L) != 0L) {
            int colorValue;
            if (notVisible) {
                colorValue = ViewDataBinding.safeUnbox(countValue);
            } else {
                colorValue = ViewDataBinding.getColorFromResource(editIcon, ButtonColorToken.iconBackground);
            }
            backgroundColor = colorValue;
        } else {
            backgroundColor = null;
        }
        int iconImageVisibility;
        int summaryTextVisibility;
        if (summaryFlags != 0L) {
            // While visible is true both subject flags are forced false, which hides summaryText
            // and iconImage. With visible false, a non-empty subject shows summaryText and hides
            // iconImage, and an empty or null subject does the reverse; 0 is VISIBLE and 8 is
            // GONE.
            if (!notVisible) {
                subjectPresent = false;
            }
            if (!notVisible) {
                subjectEmpty = false;
            }
            if (summaryFlags != 0L) {
                dirtyFlags |= subjectPresent ? 2199023255552L : 1099511627776L;
            }
            if ((dirtyFlags & 0xe4000L) != 0L) {
                dirtyFlags |= subjectEmpty ? 35184372088832L : 17592186044416L;
            }
            if (subjectPresent) {
                summaryTextVisibility = 0;
            } else {
                summaryTextVisibility = 8;
            }
            iconImageVisibility = subjectEmpty ? 0 : 8;
        } else {
            iconImageVisibility = 0;
            summaryTextVisibility = 0;
        }
        long headerFlags = dirtyFlags & 0xc0001L;
        int headerVisibility;
        if (headerFlags != 0L) {
            // A user who is not logged in forces headerEmpty false, giving GONE. For example,
            // logged in with a null header string makes headerVisibility VISIBLE, and logged in
            // with "x" makes it GONE.
            if (!userLogged) {
                headerEmpty = false;
            }
            if (headerFlags != 0L) {
                dirtyFlags |= headerEmpty ? 8388608L : 4194304L;
            }
            headerVisibility = headerEmpty ? 0 : 8;
        } else {
            headerVisibility = 0;
        }
        long enabledFlags = dirtyFlags & 0xc0220L;
        int coverVisibility;
        String titleTextValue;
        // When enabled is false, titleText shows the description and coverImage is visible only if
        // that description is empty. When enabled is true, titleText is "" and coverImage is gone.
        if (enabledFlags != 0L) {
            titleTextValue = enabledInverted ? descriptionValue : "";
            if (!enabledInverted) {
                descriptionEmpty = false;
            }
            if (enabledFlags != 0L) {
                dirtyFlags |= descriptionEmpty ? 8589934592L : 4294967296L;
            }
            coverVisibility = descriptionEmpty ? 0 : 8;
        } else {
            titleTextValue = null;
            coverVisibility = 0;
        }
        long tagFlags = dirtyFlags & 0xc0100L;
        int shareVisibility;
        if (tagFlags != 0L) {
            // An empty tag always hides shareText. A non-empty tag hides it only if isShareHidden
            // returned true.
            if (tagEmpty) {
                shareHidden = true;
            }
            if (tagFlags != 0L) {
                dirtyFlags |= shareHidden ? 134217728L : 67108864L;
            }
            shareVisibility = shareHidden ? 8 : 0;
        } else {
            shareVisibility = 0;
        }
        if ((dirtyFlags & 0xc0001L) != 0L) {
            // The header string is the image source for avatarImage, with a placeholder drawable.
            // openButton and thumbnailLabel always share one visibility value.
            ImageView view = avatarImage;
            ImageViewHelper.loadImage(view, headerValue, AppCompatResources.getDrawable(view.getContext(), DrawableResources.avatarPlaceholder), null, null, null);
            openButton.setVisibility(headerVisibility);
            thumbnailLabel.setVisibility(headerVisibility);
        }
        // Listeners are attached only on a full invalidation. The listener objects never change,
        // and each one looks up the presenter when it is clicked.
        if ((dirtyFlags & 0x80000L) != 0L) {
            this.saveButton.setOnClickListener(mCallback80);
            this.backButton.setOnClickListener(mCallback72);
            this.openButton.setOnClickListener(mCallback74);
            this.coupleNamesText.setOnClickListener(mCallback82);
            this.dateText.setOnClickListener(mCallback76);
            this.pageText.setOnClickListener(mCallback77);
            this.shareText.setOnClickListener(mCallback83);
            this.editIcon.setOnClickListener(mCallback79);
            this.likeImage.setOnClickListener(mCallback78);
        }
        if ((dirtyFlags & 0xc0800L) != 0L) {
            // All three buttons receive the same inverted cover flag, so a null or false flag
            // passes true to each call.
            VisibilityHelper.setGone(this.saveButton, coverFlagInverted);
            VisibilityHelper.setGone(this.backButton, coverFlagInverted);
            VisibilityHelper.setGone(this.actionButton, coverFlagInverted);
        }
        if ((dirtyFlags & 0xc0040L) != 0L) {
            // The favorite value, with null treated as false, sets both openButton's horizontal
            // bias and thumbnailLabel's bottom margin.
            LayoutBiasHelper.setHorizontalBias(this.openButton, favoriteValue);
            MarginHelper.setBottomMargin(this.thumbnailLabel, favoriteValue);
        }
        if ((dirtyFlags & 0xc0220L) != 0L) {
            // titleText's text and coverImage's visibility are updated together because both come
            // from the enabled step.
            TextViewBindingAdapter.setText(this.titleText, titleTextValue);
            this.coverImage.setVisibility(coverVisibility);
        }
        if ((dirtyFlags & 0xd1000L) != 0L) {
            VendorTextHelper.setVewText(this.coupleNamesText, badgeValue, captionValue, vendorTextColor);
        }
        if ((dirtyFlags & 0xc0400L) != 0L) {
            VendorTextHelper.setEdit(this.dateText, iconValue);
        }
        if ((dirtyFlags & 0xc0002L) != 0L) {
            VendorTextHelper.setPageText(this.pageText, subtitleValue);
        }
        if ((dirtyFlags & 0xc0100L) != 0L) {
            // shareText's visibility depends only on the tag mask, while its text below also
            // depends on status and banner.
            this.shareText.setVisibility(shareVisibility);
        }
        if ((dirtyFlags & 0xc2180L) != 0L) {
            VendorTextHelper.setShareText(this.shareText, statusValue, bannerValue, tagValue);
        }
        if ((dirtyFlags & 0xe4000L) != 0L) {
            // Text and both visibilities are applied together so that summaryText and iconImage
            // never disagree about the current subject state.
            TextViewBindingAdapter.setText(this.summaryText, summaryValue);
            this.summaryText.setVisibility(summaryTextVisibility);
            this.iconImage.setVisibility(iconImageVisibility);
        }
        if ((dirtyFlags & 0xe0010L) != 0L) {
            // The edit icon's background reacts to visible and count. Subject and label changes
            // reach it only through dressInitials below.
            ViewBindingAdapter.setBackground(this.editIcon, Converters.convertColorToDrawable(backgroundColor));
        }
        if ((dirtyFlags & 0xec010L) != 0L) {
            // The initials helper receives the presenter, the computed background color, the
            // visible flag, the label and the subject, all from the same pass.
            ImageViewHelper.dressInitials(this.editIcon, labelValue, null, profilePresenter, backgroundColor, visibleValue, subjectValue);
        }
        if ((dirtyFlags & 0xc0008L) != 0L) {
            // The page index Integer is converted directly into the like image's background color.
            ViewBindingAdapter.setBackground(this.likeImage, Converters.convertColorToDrawable(pageIndexValue));
        }
        if ((dirtyFlags & 0xc000cL) != 0L) {
            // The title string is the image source for likeImage. The call runs when either the
            // title or the page index slot changes, because the page index is passed along too.
            ImageViewHelper.loadImage(this.likeImage, titleValue, null, profilePresenter, Boolean.FALSE, pageIndexValue);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        switch (sourceId) {
            case 1: {
                HomeScreenViewModel profilePresenter = mProfilePresenter;
                if (profilePresenter != null) {
                    profilePresenter.showBottomSheet();
                }
                return;
            }
            case 2: {
                HomeScreenViewModel profilePresenter = mProfilePresenter;
                if (profilePresenter != null) {
                    profilePresenter.showRegisterPrompt();
                }
                return;
            }
            case 3: {
                // Asks the presenter for the cover image action; any further decision is left to
                // the presenter.
                HomeScreenViewModel profilePresenter = mProfilePresenter;
                if (profilePresenter != null) {
                    profilePresenter.maybeShowAction(ImageType.COVER);
                }
                return;
            }
            case 4: {
                // Cases 4 to 8 read the cover flag at click time. A true value shows the register
                // prompt instead of the action. A null view state or null LiveData makes the click
                // do nothing, while a null value unboxes to false and lets the action run.
                HomeScreenViewModel profilePresenter = mProfilePresenter;
                if (profilePresenter != null) {
                    HomeScreenState viewState = profilePresenter.getViewState();
                    if (viewState != null) {
                        LiveData coverFlag = viewState.getCoverFlag();
                        if (coverFlag != null) {
                            if (ViewDataBinding.safeUnbox((Boolean) coverFlag.getValue())) {
                                profilePresenter.showRegisterPrompt();
                                return;
                            }
                            profilePresenter.showEditOptions();
                        }
                    }
                }
                return;
            }
            case 5: {
                HomeScreenViewModel profilePresenter = mProfilePresenter;
                if (profilePresenter != null) {
                    HomeScreenState viewState = profilePresenter.getViewState();
                    if (viewState != null) {
                        LiveData coverFlag = viewState.getCoverFlag();
                        if (coverFlag != null) {
                            if (ViewDataBinding.safeUnbox((Boolean) coverFlag.getValue())) {
                                profilePresenter.showRegisterPrompt();
                                return;
                            }
                            profilePresenter.showEditOptions();
                        }
                    }
                }
                return;
            }
            case 6: {
                HomeScreenViewModel profilePresenter = mProfilePresenter;
                if (profilePresenter != null) {
                    HomeScreenState viewState = profilePresenter.getViewState();
                    if (viewState != null) {
                        LiveData coverFlag = viewState.getCoverFlag();
                        if (coverFlag != null) {
                            if (ViewDataBinding.safeUnbox((Boolean) coverFlag.getValue())) {
                                profilePresenter.showRegisterPrompt();
                                return;
                            }
                            profilePresenter.showEditOptions();
                        }
                    }
                }
                return;
            }
            case 7: {
                HomeScreenViewModel profilePresenter = mProfilePresenter;
                if (profilePresenter != null) {
                    HomeScreenState viewState = profilePresenter.getViewState();
                    if (viewState != null) {
                        LiveData coverFlag = viewState.getCoverFlag();
                        if (coverFlag != null) {
                            if (ViewDataBinding.safeUnbox((Boolean) coverFlag.getValue())) {
                                profilePresenter.showRegisterPrompt();
                                return;
                            }
                            profilePresenter.showEditOptions();
                        }
                    }
                }
                return;
            }
            case 8: {
                HomeScreenViewModel profilePresenter = mProfilePresenter;
                if (profilePresenter != null) {
                    HomeScreenState viewState = profilePresenter.getViewState();
                    if (viewState != null) {
                        LiveData coverFlag = viewState.getCoverFlag();
                        if (coverFlag != null) {
                            if (ViewDataBinding.safeUnbox((Boolean) coverFlag.getValue())) {
                                profilePresenter.showRegisterPrompt();
                                return;
                            }
                            // This performs the same cover-flag check as cases 4 to 7, but the
                            // allowed action opens the profile with the summary source.
                            profilePresenter.openProfile(ProfileLauncher.ProfileSource.FROM_SUMMARY_PROFILE);
                        }
                    }
                }
                return;
            }
            case 9: {
                HomeScreenViewModel profilePresenter = mProfilePresenter;
                if (profilePresenter != null) {
                    HomeScreenState viewState = profilePresenter.getViewState();
                    if (viewState != null) {
                        // The tag's current value is passed to openUrl as it is. This listener
                        // sits only on shareText, which executeBindings hides whenever the tag is
                        // empty.
                        LiveData tag = viewState.getTag();
                        if (tag != null) {
                            profilePresenter.openUrl((String) tag.getValue());
                        }
                    }
                }
                return;
            }
            default:
                return;
        }
    }
}
