/*
 * Implements the post list fragment binding over a root FrameLayout, the web view and an included
 * no-network error layout that has its own binding. error sets the included layout's visibility
 * and loadData is handed to it, so this class mostly forwards values. invalidateAll,
 * hasPendingBindings, setLifecycleOwner and executeBindings each also reach the included binding,
 * so the two bindings refresh together.
 */
package tools777.igdownload.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import tools777.igdownload.BR;

public class PostListFragmentBindingImpl extends PostListFragmentBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Three slots: 0 is the root, 1 is the included error layout and 2 is the web view.
        // setIncludes(0, ...) says the include sits inside view 0 and fills slot 1.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, 
            new String[] {"web_no_network_error"},
            new int[] {1},
            new int[] {tools777.igdownload.R.layout.web_no_network_error});
        sViewsWithIds = new android.util.SparseIntArray();
        // The web view has an id but no expressions, so it is found by id and placed in slot 2.
        sViewsWithIds.put(tools777.igdownload.R.id.web, 2);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @Nullable
    private final tools777.igdownload.databinding.WebNoNetworkErrorBinding mboundView1;

    /**
     * Bits: 0x1 loadData, 0x2 error and 0x4 full refresh.
     */
    private long mDirtyFlags = -1L;

    public PostListFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private PostListFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (tools777.igdownload.widget.NestedScrollWebView) bindings[2]
            );
        this.mboundView1 = (tools777.igdownload.databinding.WebNoNetworkErrorBinding) bindings[1];
        // Registers the included binding as a child of this one.
        setContainedBinding(this.mboundView1);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        // The child is invalidated too, so the first pass also sets every value on the error
        // layout.
        mboundView1.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Changes waiting in the child count as pending for this binding as well.
        if (mboundView1.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.loadData == variableId) {
            setLoadData((tools777.igdownload.share.ReloadPage) variable);
        }
        else if (BR.error == variableId) {
            // A null value for error fails on unboxing.
            setError((boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLoadData(@Nullable tools777.igdownload.share.ReloadPage LoadData) {
        this.mLoadData = LoadData;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.loadData);
        super.requestRebind();
    }
    @Override
    public void setError(boolean Error) {
        this.mError = Error;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.error);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the owner on so the included binding sees the same lifecycle.
        mboundView1.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        tools777.igdownload.share.ReloadPage loadData = mLoadData;
        boolean error = mError;

        // 0x6 means error changed or a full refresh. After only setLoadData, the flags are 0x1:
        // 0x1 & 0x6 is 0, so visibility is kept, while 0x1 & 0x5 is nonzero, so loadData is
        // forwarded.
        if ((dirtyFlags & 0x6L) != 0) {
                this.mboundView1.setVisible(error);
        }
        if ((dirtyFlags & 0x5L) != 0) {
                this.mboundView1.setLoadData(loadData);
        }
        // Runs the child's pending updates in this same pass, so the values just forwarded reach
        // its views now.
        executeBindingsOn(mboundView1);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
