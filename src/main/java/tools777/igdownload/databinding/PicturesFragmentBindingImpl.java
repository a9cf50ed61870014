/*
 * Maps the inflated pictures_fragment views into slots, nests the pictures_empty binding, wires
 * five click listeners, and keeps an action bar and the empty state in step with the picture
 * count. Setters set bits in mDirtyFlags under the instance lock and request a rebind.
 * executeBindings takes and clears the bits, attaches listeners only on a full refresh, applies
 * the count when it or a full refresh is pending, and then runs the nested binding. Clicks come
 * back through _internalCallbackOnClick, which reads the current fragment or view model at click
 * time, so replacing either needs no view update.
 */
package tools777.igdownload.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import tools777.igdownload.BR;

public class PicturesFragmentBindingImpl extends PicturesFragmentBinding implements tools777.igdownload.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // States that the root, slot 0, contains the pictures_empty layout and that its binding
        // goes into slot 7; 12 is the total slot count, the same number passed to mapBindings
        // below.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(12);
        sIncludes.setIncludes(0, 
            new String[] {"pictures_empty"},
            new int[] {7},
            new int[] {tools777.igdownload.R.layout.pictures_empty});
        sViewsWithIds = new android.util.SparseIntArray();
        // Only slots 8 to 11 are found by view id; mapBindings locates slots 1 to 6 through the
        // layout's tags, and the constructor clears those tags afterwards.
        sViewsWithIds.put(tools777.igdownload.R.id.appBarLayout, 8);
        sViewsWithIds.put(tools777.igdownload.R.id.tip_first_download, 9);
        sViewsWithIds.put(tools777.igdownload.R.id.bigPictureVp, 10);
        sViewsWithIds.put(tools777.igdownload.R.id.pictureListRv, 11);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView3;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    /**
     * Despite the name, this field holds the nested empty-state binding from slot 7, not the root
     * view; the root is nestedCoordinator in slot 0.
     */
    @Nullable
    private final tools777.igdownload.databinding.PicturesEmptyBinding mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback25;
    @Nullable
    private final android.view.View.OnClickListener mCallback26;
    @Nullable
    private final android.view.View.OnClickListener mCallback23;
    @Nullable
    private final android.view.View.OnClickListener mCallback24;
    @Nullable
    private final android.view.View.OnClickListener mCallback22;

    public PicturesFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private PicturesFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[8]
            , (androidx.viewpager.widget.ViewPager) bindings[10]
            , (android.widget.ImageView) bindings[4]
            , (tools777.igdownload.widget.NestedCoordinatorLayout) bindings[0]
            , (androidx.recyclerview.widget.RecyclerView) bindings[11]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[5]
            , (tools777.igdownload.widget.TipView) bindings[9]
            );
        this.deleteIv.setTag(null);
        this.mboundView0 = (tools777.igdownload.databinding.PicturesEmptyBinding) bindings[7];
        // Registers the nested binding with this one, so that a rebind request from the nested
        // binding is routed through this binding.
        setContainedBinding(this.mboundView0);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.nestedCoordinator.setTag(null);
        this.repostIv.setTag(null);
        this.shareIv.setTag(null);
        setRootTag(root);
        // listeners
        mCallback25 = new tools777.igdownload.generated.callback.OnClickListener(this, 4);
        mCallback26 = new tools777.igdownload.generated.callback.OnClickListener(this, 5);
        mCallback23 = new tools777.igdownload.generated.callback.OnClickListener(this, 2);
        mCallback24 = new tools777.igdownload.generated.callback.OnClickListener(this, 3);
        mCallback22 = new tools777.igdownload.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces pending bits with the full-refresh bit 0x8, which rebinds both the
                // listeners and the count. The nested binding is invalidated as well, so both
                // layouts refresh on the next pass.
                mDirtyFlags = 0x8L;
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
        // A change pending only in the nested binding also counts as pending for this one.
        if (mboundView0.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // An unknown id returns false without throwing.
        if (BR.pictureNum == variableId) {
            setPictureNum((int) variable);
        }
        else if (BR.view == variableId) {
            setView((tools777.igdownload.ui.main.PicturesFragment) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((tools777.igdownload.ui.main.MainViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPictureNum(int PictureNum) {
        this.mPictureNum = PictureNum;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.pictureNum);
        super.requestRebind();
    }
    @Override
    public void setView(@Nullable tools777.igdownload.ui.main.PicturesFragment View) {
        // Bit 0x2 here, and 0x4 in setViewModel, is never tested in executeBindings; the stored
        // object is only read when a click arrives.
        this.mView = View;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.view);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable tools777.igdownload.ui.main.MainViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Keeps the nested binding on the same lifecycle owner as this one.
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
            // Taking and clearing the bits together means a setter that runs mid-pass marks its
            // bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int pictureNum = mPictureNum;
        tools777.igdownload.ui.main.PicturesFragment view = mView;
        tools777.igdownload.ui.main.MainViewModel viewModel = mViewModel;
        boolean pictureNumInt0 = false;
        int pictureNumInt0ViewVISIBLEViewGONE = 0;

        // Example: after setPictureNum(2) the bits are 0x1, the 0x9 mask matches, and the
        // LinearLayout becomes VISIBLE while the nested layout receives 2 and hides itself. With
        // 0, the bar is GONE and the empty state shows.
        if ((dirtyFlags & 0x9L) != 0) {
                // read pictureNum > 0
                pictureNumInt0 = (pictureNum) > (0);
            if((dirtyFlags & 0x9L) != 0) {
                if(pictureNumInt0) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
                // the action bar is only shown when there are pictures
                pictureNumInt0ViewVISIBLEViewGONE = ((pictureNumInt0) ? (View.VISIBLE) : (View.GONE));
        }
        // The listener fields are final, so they are attached only on a full refresh; the
        // constructor's invalidateAll ensures the first pass includes this.
        if ((dirtyFlags & 0x8L) != 0) {
            tools777.igdownload.share.DatabindingKt.setOnClick(this.deleteIv, this.mCallback24);
            tools777.igdownload.share.DatabindingKt.setOnClick(this.mboundView1, this.mCallback22);
            tools777.igdownload.share.DatabindingKt.setOnClick(this.mboundView2, this.mCallback23);
            tools777.igdownload.share.DatabindingKt.setOnClick(this.repostIv, this.mCallback26);
            tools777.igdownload.share.DatabindingKt.setOnClick(this.shareIv, this.mCallback25);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            // Forwarding the count lets the nested binding set the empty state's visibility, which
            // is the opposite of this bar's.
            this.mboundView0.setPictureNum(pictureNum);
            this.mboundView3.setVisibility(pictureNumInt0ViewVISIBLEViewGONE);
        }
        // Runs the nested binding's pending work in this same pass, after its count has been
        // updated above.
        executeBindingsOn(mboundView0);
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // viewModel
        tools777.igdownload.ui.main.MainViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // view != null
        boolean viewJavaLangObjectNull = false;
        // view
        tools777.igdownload.ui.main.PicturesFragment view = mView;



        // A null fragment makes ids 1 to 3 do nothing, and a null view model makes ids 4 and 5 do
        // nothing; any other id falls through the switch with no effect.
        switch(sourceId) {
            case 1: {
                // view != null
                viewJavaLangObjectNull = (view) != (null);
                // view != null
                if (viewJavaLangObjectNull) {
                    view.learnMore();
                }
                break;
            }
            case 2: {
                // view != null
                viewJavaLangObjectNull = (view) != (null);
                // view != null
                if (viewJavaLangObjectNull) {
                    view.closeTip();
                }
                break;
            }
            case 3: {
                // view != null
                viewJavaLangObjectNull = (view) != (null);
                // view != null
                if (viewJavaLangObjectNull) {
                    view.onDeleteClick();
                }
                break;
            }
            case 4: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                // viewModel != null
                if (viewModelJavaLangObjectNull) {
                    viewModel.share();
                }
                break;
            }
            case 5: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                // viewModel != null
                if (viewModelJavaLangObjectNull) {
                    viewModel.openPost();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): pictureNum
        flag 1 (0x2L): view
        flag 2 (0x3L): viewModel
        flag 3 (0x4L): null
        flag 4 (0x5L): pictureNum > 0 ? View.VISIBLE : View.GONE
        flag 5 (0x6L): pictureNum > 0 ? View.VISIBLE : View.GONE
flag mapping end*/
}
