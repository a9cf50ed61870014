/*
 * Binds the search screen layout to a MainViewModel, a SearchFragment click listener and a
 * datingAdVisible flag. setModel, setDatingAdVisible and setClickListener store their value, raise
 * a bit in mDirtyFlags and ask for a rebind. executeBindings later takes and clears those bits,
 * shows or hides one FrameLayout from datingAdVisible and, only on a full invalidate, wires five
 * click listeners. Each listener is an OnClickListener holding this binding and a source id from 1
 * to 5. A click comes back through _internalCallbackOnClick, which reads mModel or mClickListener
 * at that moment, so a listener or model set after binding still receives clicks without any view
 * being rebound.
 */
package tools777.igdownload.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import tools777.igdownload.BR;
import tools777.igdownload.R;

/**
 * Implements the callback Listener interface so the five OnClickListener objects built in the
 * constructor can route every click back into _internalCallbackOnClick.
 */
public class SearchFragmentBindingImpl extends SearchFragmentBinding implements tools777.igdownload.generated.callback.OnClickListener.Listener {

    /**
     * No included layouts, so mapBindings gets null for this argument.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views with no binding expression are found by resource id instead of by tag; mapBindings
        // stores each at the index given here (6 to 14), which is the index the private
        // constructor casts from.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.searchView, 6);
        sViewsWithIds.put(R.id.banner_switcher, 7);
        sViewsWithIds.put(R.id.removeAdBtn, 8);
        sViewsWithIds.put(R.id.searchLoadingContainer, 9);
        sViewsWithIds.put(R.id.loadingView, 10);
        sViewsWithIds.put(R.id.historyTitleContainer, 11);
        sViewsWithIds.put(R.id.searchRecyclerList, 12);
        sViewsWithIds.put(R.id.searchNoResult, 13);
        sViewsWithIds.put(R.id.shadowLine, 14);
    }
    /**
     * Bound views with no public field in the base class: the root LinearLayout (source id 1), the
     * image button in slot 3 (source id 4) and the FrameLayout in slot 4 whose visibility follows
     * datingAdVisible.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageButton mboundView3;
    @NonNull
    private final android.widget.FrameLayout mboundView4;
    /**
     * Each callback is created once in the constructor and never replaced; the suffix does not
     * match its source id, e.g. mCallback39 carries id 5 and serves historyClear.
     */
    @Nullable
    private final View.OnClickListener mCallback39;
    @Nullable
    private final View.OnClickListener mCallback37;
    @Nullable
    private final View.OnClickListener mCallback35;
    @Nullable
    private final View.OnClickListener mCallback38;
    @Nullable
    private final View.OnClickListener mCallback36;

    public SearchFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root and fills an array of 15 slots: 0 to 5 from views tagged for
        // binding, 6 to 14 from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private SearchFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observable fields tracked, which is why onFieldChange has no
        // cases; the casts hand both the tagged and the id-located views to the base class in its
        // constructor's order.
        super(bindingComponent, root, 0
            , (android.widget.ImageSwitcher) bindings[7]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.RelativeLayout) bindings[11]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[2]
            , (android.widget.ProgressBar) bindings[10]
            , (android.widget.ImageButton) bindings[8]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.TextView) bindings[13]
            , (androidx.recyclerview.widget.RecyclerView) bindings[12]
            , (androidx.appcompat.widget.SearchView) bindings[6]
            , (android.view.View) bindings[14]
            );
        // Clears the marker tags by which mapBindings located these bound views.
        this.downloadLa.setTag(null);
        this.historyClear.setTag(null);
        this.insOrRemoveAds.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (androidx.appcompat.widget.AppCompatImageButton) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.FrameLayout) bindings[4];
        this.mboundView4.setTag(null);
        // Links this binding to root so it can be retrieved from the view later.
        setRootTag(root);
        // listeners
        mCallback39 = new tools777.igdownload.generated.callback.OnClickListener(this, 5);
        mCallback37 = new tools777.igdownload.generated.callback.OnClickListener(this, 3);
        mCallback35 = new tools777.igdownload.generated.callback.OnClickListener(this, 1);
        mCallback38 = new tools777.igdownload.generated.callback.OnClickListener(this, 4);
        mCallback36 = new tools777.igdownload.generated.callback.OnClickListener(this, 2);
        // Leaves only the full-bind bit 0x20 set, so the first executeBindings installs the
        // listeners and applies datingAdVisible.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x20 satisfies both the 0x22 and the 0x20 test in
                // executeBindings, so this one bit forces a complete pass.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any setter bit or the full-bind bit is still waiting for executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Any id other than model, datingAdVisible, isSearch, clickListener and dataSize returns false
     * and stores nothing. A value of the wrong type throws ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.model == variableId) {
            setModel((tools777.igdownload.ui.main.MainViewModel) variable);
        }
        else if (BR.datingAdVisible == variableId) {
            setDatingAdVisible((java.lang.Boolean) variable);
        }
        else if (BR.isSearch == variableId) {
            setIsSearch((java.lang.Boolean) variable);
        }
        else if (BR.clickListener == variableId) {
            setClickListener((tools777.igdownload.ui.main.search.SearchFragment) variable);
        }
        else if (BR.dataSize == variableId) {
            setDataSize((java.lang.Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable tools777.igdownload.ui.main.MainViewModel Model) {
        // Raises bit 0x1, yet executeBindings changes no view for it; the model is only read when
        // a click with source id 4 arrives.
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }
    @Override
    public void setDatingAdVisible(@Nullable java.lang.Boolean DatingAdVisible) {
        // Bit 0x2 falls inside the 0x22 mask, so the next pass recomputes mboundView4's
        // visibility.
        this.mDatingAdVisible = DatingAdVisible;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.datingAdVisible);
        super.requestRebind();
    }
    @Override
    public void setIsSearch(boolean IsSearch) {
        this.mIsSearch = IsSearch;
    }
    @Override
    public void setClickListener(@Nullable tools777.igdownload.ui.main.search.SearchFragment ClickListener) {
        // Bit 0x8 causes a pass but no view changes; source ids 1, 2, 3 and 5 read mClickListener
        // at click time instead.
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.clickListener);
        super.requestRebind();
    }
    @Override
    public void setDataSize(int DataSize) {
        this.mDataSize = DataSize;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so every change report is ignored and false is
        // returned.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Read and clear under the same lock: a setter running during this pass raises its bit
        // afterwards and gets a pass of its own instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        tools777.igdownload.ui.main.MainViewModel model = mModel;
        java.lang.Boolean datingAdVisible = mDatingAdVisible;
        tools777.igdownload.ui.main.search.SearchFragment clickListener = mClickListener;
        int javaLangBooleanDatingAdVisibleViewVISIBLEViewGONE = 0;

        // Example: setDatingAdVisible(null) leaves bit 0x2, 0x2 & 0x22 is nonzero, safeUnbox gives
        // false and the FrameLayout becomes GONE; Boolean.TRUE gives VISIBLE.
        if ((dirtyFlags & 0x22L) != 0) {
                // read datingAdVisible, a null value counts as false
                javaLangBooleanDatingAdVisibleViewVISIBLEViewGONE = ((ViewDataBinding.safeUnbox(datingAdVisible)) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x22L) != 0) {
            this.mboundView4.setVisibility(javaLangBooleanDatingAdVisibleViewVISIBLEViewGONE);
        }
        // Only a full invalidate rewires clicks; ordinary setter passes keep the listeners, since
        // each one looks up its target when clicked.
        if ((dirtyFlags & 0x20L) != 0) {
            tools777.igdownload.share.DatabindingKt.setOnClick(this.downloadLa, this.mCallback36);
            tools777.igdownload.share.DatabindingKt.setOnClick(this.historyClear, this.mCallback39);
            tools777.igdownload.share.DatabindingKt.setOnClick(this.insOrRemoveAds, this.mCallback37);
            tools777.igdownload.share.DatabindingKt.setOnClick(this.mboundView0, this.mCallback35);
            tools777.igdownload.share.DatabindingKt.setOnClick(this.mboundView3, this.mCallback38);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // A source id outside 1 to 5 matches no case and does nothing.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // clickListener != null
                boolean clickListenerJavaLangObjectNull = false;
                // clickListener
                tools777.igdownload.ui.main.search.SearchFragment clickListener = mClickListener;



                // A null listener turns the click into a no-op instead of an exception; cases 2, 3
                // and 5 guard the same way, and case 4 guards the model.
                clickListenerJavaLangObjectNull = (clickListener) != (null);
                if (clickListenerJavaLangObjectNull) {


                    // A tap on the root LinearLayout lands here.
                    clickListener.dismissAllowingStateLoss();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // clickListener != null
                boolean clickListenerJavaLangObjectNull = false;
                // clickListener
                tools777.igdownload.ui.main.search.SearchFragment clickListener = mClickListener;



                clickListenerJavaLangObjectNull = (clickListener) != (null);
                if (clickListenerJavaLangObjectNull) {


                    clickListener.back();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // clickListener != null
                boolean clickListenerJavaLangObjectNull = false;
                // clickListener
                tools777.igdownload.ui.main.search.SearchFragment clickListener = mClickListener;



                clickListenerJavaLangObjectNull = (clickListener) != (null);
                if (clickListenerJavaLangObjectNull) {


                    clickListener.openInsApp();
                }
                break;
            }
            // The only case aimed at the view model rather than the fragment; it does nothing
            // until setModel has stored a non-null model.
            case 4: {
                // localize variables for thread safety
                // model != null
                boolean modelJavaLangObjectNull = false;
                // model
                tools777.igdownload.ui.main.MainViewModel model = mModel;



                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {


                    model.setting();
                }
                break;
            }
            case 5: {
                // localize variables for thread safety
                // clickListener != null
                boolean clickListenerJavaLangObjectNull = false;
                // clickListener
                tools777.igdownload.ui.main.search.SearchFragment clickListener = mClickListener;



                clickListenerJavaLangObjectNull = (clickListener) != (null);
                if (clickListenerJavaLangObjectNull) {


                    clickListener.clearHistory();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): datingAdVisible
        flag 3 (0x8L): clickListener
        flag 5 (0x20L): null
    flag mapping end*/
}
