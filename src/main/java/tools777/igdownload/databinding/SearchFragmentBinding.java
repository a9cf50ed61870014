/*
 * Declares the binding for the search fragment layout. It holds twelve views, among them the
 * search view, result list, loading and no-result views, history header and ad controls. It also
 * holds five bindable values: model, dataSize, isSearch, clickListener and datingAdVisible. The
 * subclass implements the setters and the view updates. The static inflate and bind methods create
 * a binding for R.layout.search_fragment, with the shorter overloads supplying the default
 * component.
 */
package tools777.igdownload.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.SearchView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import tools777.igdownload.R;
import tools777.igdownload.ui.main.MainViewModel;
import tools777.igdownload.ui.main.search.SearchFragment;

public abstract class SearchFragmentBinding extends androidx.databinding.ViewDataBinding {
  @Bindable
  protected MainViewModel mModel;
  /**
   * A plain int, so it reads 0 until setDataSize is called.
   */
  @Bindable
  protected int mDataSize;
  @Bindable
  protected boolean mIsSearch;
  @Bindable
  protected SearchFragment mClickListener;
  /**
   * Unlike the primitive fields, this is a boxed Boolean, so it can stay null. Callers of
   * getDatingAdVisible must check for null before unboxing.
   */
  @Bindable
  protected Boolean mDatingAdVisible;
  @NonNull
  public final ImageSwitcher bannerSwitcher;
  @NonNull
  public final ImageView downloadLa;
  @NonNull
  public final TextView historyClear;
  @NonNull
  public final RelativeLayout historyTitleContainer;
  @NonNull
  public final AppCompatImageButton insOrRemoveAds;
  @NonNull
  public final ProgressBar loadingView;
  @NonNull
  public final ImageButton removeAdBtn;
  @NonNull
  public final RelativeLayout searchLoadingContainer;
  @NonNull
  public final TextView searchNoResult;
  @NonNull
  public final RecyclerView searchRecyclerList;
  @NonNull
  public final SearchView searchView;
  @NonNull
  public final View shadowLine;

  /**
   * The subclass finds each view and passes them in this parameter order. They are stored once in
   * final fields, so the references never change for the life of the binding.
   */
  protected SearchFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageSwitcher bannerSwitcher, ImageView downloadLa, TextView historyClear,
      RelativeLayout historyTitleContainer, AppCompatImageButton insOrRemoveAds,
      ProgressBar loadingView, ImageButton removeAdBtn, RelativeLayout searchLoadingContainer,
      TextView searchNoResult, RecyclerView searchRecyclerList, SearchView searchView,
      View shadowLine) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bannerSwitcher = bannerSwitcher;
    this.downloadLa = downloadLa;
    this.historyClear = historyClear;
    this.historyTitleContainer = historyTitleContainer;
    this.insOrRemoveAds = insOrRemoveAds;
    this.loadingView = loadingView;
    this.removeAdBtn = removeAdBtn;
    this.searchLoadingContainer = searchLoadingContainer;
    this.searchNoResult = searchNoResult;
    this.searchRecyclerList = searchRecyclerList;
    this.searchView = searchView;
    this.shadowLine = shadowLine;
  }

  /**
   * Each abstract setter is expected to record its value and schedule a rebind. The getters below
   * only return the stored field.
   */
  public abstract void setModel(@Nullable MainViewModel model);

  public abstract void setDataSize(int dataSize);

  public abstract void setIsSearch(boolean isSearch);

  public abstract void setClickListener(@Nullable SearchFragment clickListener);

  public abstract void setDatingAdVisible(@Nullable Boolean datingAdVisible);

  @Nullable
  public MainViewModel getModel() {
    return mModel;
  }

  public int getDataSize() {
    return mDataSize;
  }

  public boolean getIsSearch() {
    return mIsSearch;
  }

  @Nullable
  public SearchFragment getClickListener() {
    return mClickListener;
  }

  @Nullable
  public Boolean getDatingAdVisible() {
    return mDatingAdVisible;
  }

  @NonNull
  public static SearchFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SearchFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates search_fragment and returns the binding created for it, cast to
    // this type.
    return ViewDataBinding.<SearchFragmentBinding>inflateInternal(inflater, R.layout.search_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static SearchFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SearchFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null root and no attachment, the returned root view has no parent until the caller
    // adds it.
    return ViewDataBinding.<SearchFragmentBinding>inflateInternal(inflater, R.layout.search_fragment, null, false, component);
  }

  public static SearchFragmentBinding bind(@NonNull View view) {
    // Wraps a view of this layout that is already inflated, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SearchFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    return (SearchFragmentBinding)bind(component, view, R.layout.search_fragment);
  }
}
