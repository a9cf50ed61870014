/*
 * Concrete binding for instagram_fragment that forwards its two variables into an included
 * web_no_network_error binding. Each setter stores the value, sets one bit in mDirtyFlags under
 * the object lock, notifies observers and requests a rebind. executeBindings later takes and
 * clears the flags, pushes only the changed values to the included binding and runs its bindings.
 * invalidateAll marks everything dirty in both this binding and the included one.
 */
package tools777.igdownload.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import tools777.igdownload.BR;
import tools777.igdownload.R;
import tools777.igdownload.share.ReloadPage;
import tools777.igdownload.widget.NestedScrollWebView;

public class InstagramFragmentBindingImpl extends InstagramFragmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The root FrameLayout at index 0 includes web_no_network_error into bindings slot 1, and
        // the view with id web is mapped to slot 2, three slots in all.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, 
            new String[] {"web_no_network_error"},
            new int[] {1},
            new int[] {R.layout.web_no_network_error});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.web, 2);
    }
    // views
    @Nullable
    private final WebNoNetworkErrorBinding mboundView0;
    @NonNull
    private final FrameLayout mboundView01;

    public InstagramFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private InstagramFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (NestedScrollWebView) bindings[2]
            );
        this.mboundView0 = (WebNoNetworkErrorBinding) bindings[1];
        setContainedBinding(this.mboundView0);
        this.mboundView01 = (FrameLayout) bindings[0];
        this.mboundView01.setTag(null);
        setRootTag(root);
        // mDirtyFlags starts with every bit set, and this call narrows it to 0x4, so the first
        // executeBindings still pushes both variables even if no setter is called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the catch-all bit: it overlaps both masks tested in executeBindings, 0x5
                // and 0x6, so one pass pushes loadData and the error flag.
                mDirtyFlags = 0x4L;
        }
        mboundView0.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView0.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.loadData == variableId) {
            setLoadData((ReloadPage) variable);
        }
        else if (BR.error == variableId) {
            // The cast unboxes a Boolean, so a null variable here throws NullPointerException.
            setError((boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLoadData(@Nullable ReloadPage LoadData) {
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
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Keeps the included binding under the same lifecycle owner as this one.
        mboundView0.setLifecycleOwner(lifecycleOwner);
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
            mDirtyFlags = 0;
        }
        ReloadPage loadData = mLoadData;
        boolean error = mError;
        // localize variables for thread safety
        if ((dirtyFlags & 0x5L) != 0) {
            // Mask 0x5 is loadData (0x1) or the catch-all bit; for example, after only setError
            // the flags are 0x2, so 0x2 & 0x5 is 0 and loadData is not pushed again, while 0x2 &
            // 0x6 passes.
            mboundView0.setLoadData(loadData);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // The error flag is passed to the included binding as its visible variable.
            mboundView0.setVisible(error);
        }
        // Runs the included binding's pending work in this same pass.
        executeBindingsOn(mboundView0);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): loadData
        flag 1 (0x2L): error
    */
    // dirty flags end
}
