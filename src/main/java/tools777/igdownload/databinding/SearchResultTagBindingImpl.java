/*
 * Fills the hashtag search row from a HashTag. setHashTag stores it, raises bit 0x1 and asks for a
 * rebind, and executeBindings writes the tag's name and search-result subtitle into two TextViews.
 * The constructor's invalidateAll sets bit 0x2 so the first pass runs even before any HashTag is
 * supplied.
 */
package tools777.igdownload.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import tools777.igdownload.BR;
import tools777.igdownload.R;

public class SearchResultTagBindingImpl extends SearchResultTagBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // userIcon has no binding expression, so it is found by id and put in slot 3 of the
        // four-slot array.
        sViewsWithIds.put(R.id.userIcon, 3);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public SearchResultTagBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private SearchResultTagBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Only the bound views lose their marker tags; userIcon, located by id, is left as it is.
        this.mboundView0.setTag(null);
        this.tagPostCount.setTag(null);
        this.userName.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is the full-bind flag, inside the 0x3 mask executeBindings tests.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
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
        // Any id other than hashTag is rejected with false.
        if (BR.hashTag == variableId) {
            setHashTag((tools777.igdownload.model.bean.ins.HashTag) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHashTag(@Nullable tools777.igdownload.model.bean.ins.HashTag HashTag) {
        this.mHashTag = HashTag;
        synchronized(this) {
            // Bit 0x1 marks the tag as changed; the next pass rereads both strings.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.hashTag);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so false is always returned.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing the bits together under the lock keeps a concurrent setHashTag from
        // being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        tools777.igdownload.model.bean.ins.HashTag hashTag = mHashTag;
        java.lang.String hashTagName = null;
        java.lang.String hashTagSearchResultSubtitle = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null HashTag both strings stay null and null is written to both
                // TextViews, replacing the previous row's text.
                if (hashTag != null) {
                    // read hashTag.name
                    hashTagName = hashTag.getName();
                    // read hashTag.searchResultSubtitle
                    hashTagSearchResultSubtitle = hashTag.getSearchResultSubtitle();
                }
        }
        // Example: after setHashTag dirtyFlags is 0x1, 0x1 & 0x3 is nonzero and both views are
        // written; a pass with neither bit set writes nothing.
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tagPostCount, hashTagSearchResultSubtitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.userName, hashTagName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): hashTag
        flag 1 (0x2L): null
    flag mapping end*/
}
