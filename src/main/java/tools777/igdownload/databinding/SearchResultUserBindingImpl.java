/*
 * Fills the user search row from a User. setUser stores it, raises bit 0x1 and asks for a rebind.
 * executeBindings then writes the full name and user name into TextViews and passes the avatar
 * string to GlidebindingKt.loadImage for the icon. The constructor's invalidateAll sets bit 0x2 so
 * a first pass happens even with no user set.
 */
package tools777.igdownload.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import tools777.igdownload.BR;

public class SearchResultUserBindingImpl extends SearchResultUserBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Every view here is either bound or the root, so none has to be looked up by id.
        sViewsWithIds = null;
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public SearchResultUserBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: 0 the root ConstraintLayout, 1 userIcon, 2 userName, 3 fullName, matching
        // the private constructor's casts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private SearchResultUserBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        // Clears the marker tags by which mapBindings found these views.
        this.fullName.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.userIcon.setTag(null);
        this.userName.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is the full-bind flag inside the 0x3 mask used by executeBindings.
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
        // Any id other than user is rejected with false.
        if (BR.user == variableId) {
            setUser((tools777.igdownload.model.bean.ins.User) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setUser(@Nullable tools777.igdownload.model.bean.ins.User User) {
        this.mUser = User;
        synchronized(this) {
            // Bit 0x1 marks the user as changed so the next pass rereads all three values.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.user);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so false is always returned.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the bits under one lock keeps a setUser made during the pass for the
        // next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        tools777.igdownload.model.bean.ins.User user = mUser;
        java.lang.String userFullName = null;
        java.lang.String userAvatar = null;
        java.lang.String userUserName = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null User leaves all three values null, so both texts are written as null and
                // loadImage receives a null avatar.
                if (user != null) {
                    // read user.fullName
                    userFullName = user.getFullName();
                    // read user.avatar
                    userAvatar = user.getAvatar();
                    // read user.userName
                    userUserName = user.getUserName();
                }
        }
        // The 0x3 mask covers both the user bit and the full-bind bit; e.g. invalidateAll gives
        // 0x2, 0x2 & 0x3 = 0x2, so all three views are refreshed.
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.fullName, userFullName);
            tools777.igdownload.share.GlidebindingKt.loadImage(this.userIcon, userAvatar);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.userName, userUserName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): user
        flag 1 (0x2L): null
    flag mapping end*/
}
