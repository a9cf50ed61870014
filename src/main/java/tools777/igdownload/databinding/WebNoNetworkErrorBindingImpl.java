/*
 * Shows or hides the no-network error layout from the visible flag and routes a click on its
 * TextView to loadData.reload(). Three dirty bits drive executeBindings: 0x1 for loadData, 0x2 for
 * visible and 0x4 for a full invalidation. Visibility is reapplied when visible changes or on a
 * full invalidation. The click callback is attached only on a full invalidation and reads
 * mLoadData at click time.
 */
package tools777.igdownload.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import tools777.igdownload.BR;

public class WebNoNetworkErrorBindingImpl extends WebNoNetworkErrorBinding implements tools777.igdownload.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No view is found by id: the root fills slot 0, and the retry TextView fills slot 1 from
        // its binding tag.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback44;
    // dirty flags
    private long mDirtyFlags = -1L;

    public WebNoNetworkErrorBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private WebNoNetworkErrorBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // listeners
        mCallback44 = new tools777.igdownload.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the flags with 0x4, which makes the next bind apply visibility and
                // attach the click callback.
                mDirtyFlags = 0x4L;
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
        if (BR.loadData == variableId) {
            setLoadData((tools777.igdownload.share.ReloadPage) variable);
        }
        else if (BR.visible == variableId) {
            // The cast unboxes, so a null value for BR.visible throws instead of being ignored.
            setVisible((boolean) variable);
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
            // Bit 0x1 matches neither mask in executeBindings, so this rebind changes no view;
            // reload() reads the new value on the next click.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.loadData);
        super.requestRebind();
    }
    @Override
    public void setVisible(boolean Visible) {
        this.mVisible = Visible;
        synchronized(this) {
            // Bit 0x2 makes the next bind reapply visibility, but not the click callback.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.visible);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing under the lock keeps a setter that races with the bind for the next pass.
            mDirtyFlags = 0;
        }
        tools777.igdownload.share.ReloadPage loadData = mLoadData;
        boolean visible = mVisible;
        // 0x6 covers visible and a full invalidation. Example: setVisible(true) leaves 0x2, and
        // 0x2 & 0x6 is 2, so the root becomes VISIBLE; with visible false it is GONE and takes no
        // space in the layout.
        if ((dirtyFlags & 0x6L) != 0) {
            this.mboundView0.setVisibility(((visible) ? (android.view.View.VISIBLE) : (android.view.View.GONE)));
        }
        // Example: after setVisible alone, 0x2 & 0x4 is zero, so the callback is not reattached;
        // it was set once by the constructor's invalidateAll.
        if ((dirtyFlags & 0x4L) != 0) {
            tools777.igdownload.share.DatabindingKt.setOnClick(this.mboundView1, mCallback44);
        }
    }

    // sourceId is the id given to the OnClickListener of the clicked view
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                // Read at click time; while no ReloadPage is set, the retry click does nothing.
                tools777.igdownload.share.ReloadPage loadData = mLoadData;
                // loadData != null
                boolean loadDataJavaLangObjectNull = false;
                loadDataJavaLangObjectNull = (loadData) != (null);
                if (loadDataJavaLangObjectNull) {
                    loadData.reload();
                }
                break;
            }
            default:
                break;
        }
    }
    /* flag mapping
        flag 0 (0x1L): loadData
        flag 1 (0x2L): visible
        flag 2 (0x4L): null
    flag mapping end*/
}
