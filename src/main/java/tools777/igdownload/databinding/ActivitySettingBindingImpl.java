/*
 * Wires the settings screen's ten clickable rows to a SettingActivity. Construction maps the
 * layout's 28 views into an array and hands them to the parent constructor. It then clears their
 * lookup tags, creates one OnClickListener per row with ids 1 to 10, and calls invalidateAll. On
 * the first executeBindings pass the 0x2 flag is set, so each row gets its callback through
 * DatabindingKt.setOnClick. A click comes back through _internalCallbackOnClick, which switches on
 * the id and calls the matching method on whatever mListener holds at that moment. Setters and the
 * bind pass share mDirtyFlags and touch it only while holding a lock on this.
 */
package tools777.igdownload.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import tools777.igdownload.BR;
import tools777.igdownload.R;
import tools777.igdownload.generated.callback.OnClickListener;

public class ActivitySettingBindingImpl extends ActivitySettingBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 11);
        sViewsWithIds.put(R.id.back_iv, 12);
        sViewsWithIds.put(R.id.adsIcon, 13);
        sViewsWithIds.put(R.id.adsDesc, 14);
        sViewsWithIds.put(R.id.lng_iv, 15);
        sViewsWithIds.put(R.id.lng_title_tv, 16);
        sViewsWithIds.put(R.id.lng_hint_tv, 17);
        sViewsWithIds.put(R.id.notif_iv, 18);
        sViewsWithIds.put(R.id.switch_notif, 19);
        sViewsWithIds.put(R.id.rate_iv, 20);
        sViewsWithIds.put(R.id.rate_title_tv, 21);
        sViewsWithIds.put(R.id.policy_iv, 22);
        sViewsWithIds.put(R.id.policy_title_tv, 23);
        sViewsWithIds.put(R.id.version_ll, 24);
        sViewsWithIds.put(R.id.version_iv, 25);
        sViewsWithIds.put(R.id.ver_title_tv, 26);
        sViewsWithIds.put(R.id.ver_hint_tv, 27);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // listeners
    @Nullable
    private final View.OnClickListener mCallback11;
    /**
     * The number in each callback field name is two above the id it was built with; mCallback8,
     * for example, carries id 6. Only the id decides which method runs.
     */
    @Nullable
    private final View.OnClickListener mCallback8;
    @Nullable
    private final View.OnClickListener mCallback6;
    @Nullable
    private final View.OnClickListener mCallback4;
    @Nullable
    private final View.OnClickListener mCallback12;
    @Nullable
    private final View.OnClickListener mCallback10;
    @Nullable
    private final View.OnClickListener mCallback9;
    @Nullable
    private final View.OnClickListener mCallback7;
    @Nullable
    private final View.OnClickListener mCallback5;
    @Nullable
    private final View.OnClickListener mCallback3;
    // dirty flags
    private long mDirtyFlags = -1L;

    /**
     * 28 is the size of the bindings array, one slot per indexed view from 0 to 27, and it must
     * cover every slot used in sViewsWithIds and in the private constructor.
     */
    public ActivitySettingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds));
    }
    /**
     * Slots are cast and passed in the parent's field order, so slot 1 becomes removeAds and slot
     * 11 becomes titleBar.
     */
    private ActivitySettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[14]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.TextView) bindings[17]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.TextView) bindings[16]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.TextView) bindings[23]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.TextView) bindings[21]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[10]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.Switch) bindings[19]
            , (android.widget.RelativeLayout) bindings[11]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[26]
            , (android.widget.ImageView) bindings[25]
            , (android.widget.RelativeLayout) bindings[24]
            );
        // Only the tag-located views (slots 0 to 10) get their tags cleared once they are found.
        // Views found by id are left alone.
        this.igRepost.setTag(null);
        this.igTags.setTag(null);
        this.igUnFollow.setTag(null);
        this.lngRl.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.policyLl.setTag(null);
        this.rateLl.setTag(null);
        this.removeAds.setTag(null);
        this.rlQA.setTag(null);
        this.rlToUse.setTag(null);
        this.sparkRl.setTag(null);
        // Records this binding on the root view so that DataBindingUtil.getBinding can find it
        // from that view.
        setRootTag(root);
        // listeners
        mCallback11 = new OnClickListener(this, 9);
        // The wiring in executeBindings and the switch in _internalCallbackOnClick must agree on
        // these ids. For example, mCallback5 (id 3) is set on rateLl, and id 3 calls rateApp.
        mCallback8 = new OnClickListener(this, 6);
        mCallback6 = new OnClickListener(this, 4);
        mCallback4 = new OnClickListener(this, 2);
        mCallback12 = new OnClickListener(this, 10);
        mCallback10 = new OnClickListener(this, 8);
        mCallback9 = new OnClickListener(this, 7);
        mCallback7 = new OnClickListener(this, 5);
        mCallback5 = new OnClickListener(this, 3);
        mCallback3 = new OnClickListener(this, 1);
        // Replaces the initial -1 flags with 0x2 and requests the first bind pass, which is the
        // pass that attaches the row callbacks.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing, which drops a pending 0x1. That loses nothing, because
                // executeBindings only acts on 0x2.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Answers true from construction, or from any setListener call, until executeBindings
        // takes and clears the flags.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any id other than listener returns false to say this layout lacks it.
        if (BR.listener == variableId) {
            // A value that is not a SettingActivity makes this cast throw ClassCastException.
            setListener((tools777.igdownload.ui.setting.SettingActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setListener(@Nullable tools777.igdownload.ui.setting.SettingActivity Listener) {
        // Sets bit 0x1 under the lock, notifies observers of BR.listener, then asks for a rebind.
        // That bit changes no views; the callbacks pick up the new listener on the next tap
        // because they read mListener each time. Passing null makes later taps do nothing.
        this.mListener = Listener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.listener);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false: the parent was given a field count of 0, so there are no observable fields
        // whose changes could require a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and clears the flags in one locked step, so a setListener call made during this
        // pass sets its bit for the next pass instead of losing it.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        tools777.igdownload.ui.setting.SettingActivity listener = mListener;

        // After construction the flags are 0x2, so this block runs. A later setListener leaves
        // 0x1, and 0x1 & 0x2 is 0, so the callbacks are not handed out again.
        if ((dirtyFlags & 0x2L) != 0) {
            tools777.igdownload.share.DatabindingKt.setOnClick(this.igRepost, mCallback7);
            tools777.igdownload.share.DatabindingKt.setOnClick(this.igTags, mCallback8);
            tools777.igdownload.share.DatabindingKt.setOnClick(this.igUnFollow, mCallback9);
            tools777.igdownload.share.DatabindingKt.setOnClick(this.lngRl, mCallback4);
            tools777.igdownload.share.DatabindingKt.setOnClick(this.policyLl, mCallback6);
            tools777.igdownload.share.DatabindingKt.setOnClick(this.rateLl, mCallback5);
            tools777.igdownload.share.DatabindingKt.setOnClick(this.removeAds, mCallback3);
            tools777.igdownload.share.DatabindingKt.setOnClick(this.rlQA, mCallback12);
            tools777.igdownload.share.DatabindingKt.setOnClick(this.rlToUse, mCallback11);
            tools777.igdownload.share.DatabindingKt.setOnClick(this.sparkRl, mCallback10);
        }
    }

    // sourceId is the id given to the OnClickListener of the clicked view
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Each case reads mListener at click time and skips the call when it is null, so a tap
        // before setListener, or after null was set, is ignored. Example: tapping rlQA fires
        // mCallback12, built with id 10, which reaches case 10 and calls questionAndAnswer.
        switch(sourceId) {
            case 1: {
                tools777.igdownload.ui.setting.SettingActivity listener = mListener;
                // listener != null
                boolean listenerJavaLangObjectNull = false;
                listenerJavaLangObjectNull = (listener) != (null);
                if (listenerJavaLangObjectNull) {
                    listener.removeAds();
                }
                break;
            }
            case 2: {
                tools777.igdownload.ui.setting.SettingActivity listener = mListener;
                // listener != null
                boolean listenerJavaLangObjectNull = false;
                listenerJavaLangObjectNull = (listener) != (null);
                if (listenerJavaLangObjectNull) {
                    listener.switchLanguage();
                }
                break;
            }
            case 3: {
                tools777.igdownload.ui.setting.SettingActivity listener = mListener;
                // listener != null
                boolean listenerJavaLangObjectNull = false;
                listenerJavaLangObjectNull = (listener) != (null);
                if (listenerJavaLangObjectNull) {
                    listener.rateApp();
                }
                break;
            }
            case 4: {
                tools777.igdownload.ui.setting.SettingActivity listener = mListener;
                // listener != null
                boolean listenerJavaLangObjectNull = false;
                listenerJavaLangObjectNull = (listener) != (null);
                if (listenerJavaLangObjectNull) {
                    listener.policy();
                }
                break;
            }
            case 5: {
                tools777.igdownload.ui.setting.SettingActivity listener = mListener;
                // listener != null
                boolean listenerJavaLangObjectNull = false;
                listenerJavaLangObjectNull = (listener) != (null);
                if (listenerJavaLangObjectNull) {
                    // Cases 5 to 7 differ only in the fixed string passed to openOtherApp. They
                    // are reached from igRepost, igTags and igUnFollow, in that order.
                    listener.openOtherApp("tools777.igrepost");
                }
                break;
            }
            case 6: {
                tools777.igdownload.ui.setting.SettingActivity listener = mListener;
                // listener != null
                boolean listenerJavaLangObjectNull = false;
                listenerJavaLangObjectNull = (listener) != (null);
                if (listenerJavaLangObjectNull) {
                    listener.openOtherApp("tools777.ighashtags");
                }
                break;
            }
            case 7: {
                tools777.igdownload.ui.setting.SettingActivity listener = mListener;
                // listener != null
                boolean listenerJavaLangObjectNull = false;
                listenerJavaLangObjectNull = (listener) != (null);
                if (listenerJavaLangObjectNull) {
                    listener.openOtherApp("tools777.igunfollow");
                }
                break;
            }
            case 8: {
                tools777.igdownload.ui.setting.SettingActivity listener = mListener;
                // listener != null
                boolean listenerJavaLangObjectNull = false;
                listenerJavaLangObjectNull = (listener) != (null);
                if (listenerJavaLangObjectNull) {
                    // Case 8 is reached from sparkRl and calls openOtherAppWithReport with two
                    // more fixed string arguments.
                    listener.openOtherAppWithReport("io.sparkoflove", "setting", "");
                }
                break;
            }
            case 9: {
                tools777.igdownload.ui.setting.SettingActivity listener = mListener;
                // listener != null
                boolean listenerJavaLangObjectNull = false;
                listenerJavaLangObjectNull = (listener) != (null);
                if (listenerJavaLangObjectNull) {
                    // Case 9 is reached from rlToUse through mCallback11.
                    listener.howToUse();
                }
                break;
            }
            case 10: {
                tools777.igdownload.ui.setting.SettingActivity listener = mListener;
                // listener != null
                boolean listenerJavaLangObjectNull = false;
                listenerJavaLangObjectNull = (listener) != (null);
                if (listenerJavaLangObjectNull) {
                    listener.questionAndAnswer();
                }
                break;
            }
            // Ids come only from the ten callbacks built in the constructor, so this branch has no
            // effect.
            default:
                break;
        }
    }
}
