/*
 * Maps layout resource ids and view tags to the binding classes for this app's 25 layouts, and
 * maps bindable property ids back to their names. A resource id is first turned into a small local
 * number through INTERNAL_LAYOUT_ID_LOOKUP. The switch in getDataBinder then checks that the root
 * view's tag names that same layout before it builds the matching binding. getLayoutId runs the
 * other way, from a tag string to the resource id, through InnerLayoutIdLookup. All tables are
 * filled in static initialisers and only read afterwards, and collectDependencies adds one further
 * mapper from the library's base adapters package.
 */
package tools777.igdownload;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import tools777.igdownload.databinding.ActivityMainBindingImpl;
import tools777.igdownload.databinding.ActivityPostDetailBindingImpl;
import tools777.igdownload.databinding.ActivitySettingBindingImpl;
import tools777.igdownload.databinding.AppSelectFloatViewBindingImpl;
import tools777.igdownload.databinding.DialogRateLinkBindingImpl;
import tools777.igdownload.databinding.DialogRateReasonBindingImpl;
import tools777.igdownload.databinding.DialogRateStarBindingImpl;
import tools777.igdownload.databinding.DialogRateThanksBindingImpl;
import tools777.igdownload.databinding.DownloadGuideDialogBindingImpl;
import tools777.igdownload.databinding.DownloadGuideItemBindingImpl;
import tools777.igdownload.databinding.FragmentUpdateBindingImpl;
import tools777.igdownload.databinding.InstagramFragmentBindingImpl;
import tools777.igdownload.databinding.MainGuideFragmentBindingImpl;
import tools777.igdownload.databinding.PictureListFragmentBindingImpl;
import tools777.igdownload.databinding.PicturesBigItemBindingImpl;
import tools777.igdownload.databinding.PicturesEmptyBindingImpl;
import tools777.igdownload.databinding.PicturesFragmentBindingImpl;
import tools777.igdownload.databinding.PicturesListItemBindingImpl;
import tools777.igdownload.databinding.PostListFragmentBindingImpl;
import tools777.igdownload.databinding.SearchFragmentBindingImpl;
import tools777.igdownload.databinding.SearchResultTagBindingImpl;
import tools777.igdownload.databinding.SearchResultUserBindingImpl;
import tools777.igdownload.databinding.StorageRequestFragmentBindingImpl;
import tools777.igdownload.databinding.VideoBigItemBindingImpl;
import tools777.igdownload.databinding.WebNoNetworkErrorBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout numbers start at 1, not 0, because SparseIntArray.get returns 0 for a missing
   * key. getDataBinder relies on this to tell a known layout (value above 0) from an unknown one.
   * Each number serves once as a case label, so the values must stay distinct and positive.
   */
  private static final int LAYOUT_ACTIVITYMAIN = 1;

  private static final int LAYOUT_ACTIVITYPOSTDETAIL = 2;

  private static final int LAYOUT_ACTIVITYSETTING = 3;

  private static final int LAYOUT_APPSELECTFLOATVIEW = 4;

  private static final int LAYOUT_DIALOGRATELINK = 5;

  private static final int LAYOUT_DIALOGRATEREASON = 6;

  private static final int LAYOUT_DIALOGRATESTAR = 7;

  private static final int LAYOUT_DIALOGRATETHANKS = 8;

  private static final int LAYOUT_DOWNLOADGUIDEDIALOG = 9;

  private static final int LAYOUT_DOWNLOADGUIDEITEM = 10;

  private static final int LAYOUT_FRAGMENTUPDATE = 11;

  private static final int LAYOUT_INSTAGRAMFRAGMENT = 12;

  private static final int LAYOUT_MAINGUIDEFRAGMENT = 13;

  private static final int LAYOUT_PICTURELISTFRAGMENT = 14;

  private static final int LAYOUT_PICTURESBIGITEM = 15;

  private static final int LAYOUT_PICTURESEMPTY = 16;

  private static final int LAYOUT_PICTURESFRAGMENT = 17;

  private static final int LAYOUT_PICTURESLISTITEM = 18;

  private static final int LAYOUT_POSTLISTFRAGMENT = 19;

  private static final int LAYOUT_SEARCHFRAGMENT = 20;

  private static final int LAYOUT_SEARCHRESULTTAG = 21;

  private static final int LAYOUT_SEARCHRESULTUSER = 22;

  private static final int LAYOUT_STORAGEREQUESTFRAGMENT = 23;

  private static final int LAYOUT_VIDEOBIGITEM = 24;

  private static final int LAYOUT_WEBNONETWORKERROR = 25;

  /**
   * Keys are layout resource ids and values are the local numbers above; the initial capacity
   * matches the 25 entries put in the static block.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(25);

  static {
    // Every layout that has a case in getDataBinder needs an entry here. If a layout is left out,
    // get returns 0 for it, and getDataBinder then returns null instead of a binding without
    // raising any error.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_post_detail, LAYOUT_ACTIVITYPOSTDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_setting, LAYOUT_ACTIVITYSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.app_select_float_view, LAYOUT_APPSELECTFLOATVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_rate_link, LAYOUT_DIALOGRATELINK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_rate_reason, LAYOUT_DIALOGRATEREASON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_rate_star, LAYOUT_DIALOGRATESTAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_rate_thanks, LAYOUT_DIALOGRATETHANKS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.download_guide_dialog, LAYOUT_DOWNLOADGUIDEDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.download_guide_item, LAYOUT_DOWNLOADGUIDEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_update, LAYOUT_FRAGMENTUPDATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.instagram_fragment, LAYOUT_INSTAGRAMFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_guide_fragment, LAYOUT_MAINGUIDEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.picture_list_fragment, LAYOUT_PICTURELISTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pictures_big_item, LAYOUT_PICTURESBIGITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pictures_empty, LAYOUT_PICTURESEMPTY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pictures_fragment, LAYOUT_PICTURESFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pictures_list_item, LAYOUT_PICTURESLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.post_list_fragment, LAYOUT_POSTLISTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.search_fragment, LAYOUT_SEARCHFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.search_result_tag, LAYOUT_SEARCHRESULTTAG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.search_result_user, LAYOUT_SEARCHRESULTUSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.storage_request_fragment, LAYOUT_STORAGEREQUESTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.video_big_item, LAYOUT_VIDEOBIGITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.web_no_network_error, LAYOUT_WEBNONETWORKERROR);
  }

  /**
   * Builds the binding for a single-root layout. For example, a layoutId equal to
   * R.layout.search_fragment looks up local number 20, so the view's tag must then be exactly
   * "layout/search_fragment_0" and a SearchFragmentBindingImpl is returned. Any other tag throws
   * IllegalArgumentException naming the layout and the tag received.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layoutId missing from the table yields 0 here, which skips all checks so the method falls
    // through to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only for known layouts, so views of other layouts may lack one. A null tag
      // throws RuntimeException rather than IllegalArgumentException, which separates an untagged
      // root from a root tagged for some other layout.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts exactly one tag string, so a view tagged for a different layout than
      // layoutId is rejected rather than bound to the wrong class.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYMAIN: {
          // The constant is compared to the tag, not the tag to the constant, so a tag that is not
          // a String simply fails equals and reaches the throw below instead of causing a
          // ClassCastException.
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPOSTDETAIL: {
          if ("layout/activity_post_detail_0".equals(tag)) {
            return new ActivityPostDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_post_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSETTING: {
          if ("layout/activity_setting_0".equals(tag)) {
            return new ActivitySettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_APPSELECTFLOATVIEW: {
          if ("layout/app_select_float_view_0".equals(tag)) {
            return new AppSelectFloatViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for app_select_float_view is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGRATELINK: {
          if ("layout/dialog_rate_link_0".equals(tag)) {
            return new DialogRateLinkBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_rate_link is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGRATEREASON: {
          if ("layout/dialog_rate_reason_0".equals(tag)) {
            return new DialogRateReasonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_rate_reason is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGRATESTAR: {
          if ("layout/dialog_rate_star_0".equals(tag)) {
            return new DialogRateStarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_rate_star is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGRATETHANKS: {
          if ("layout/dialog_rate_thanks_0".equals(tag)) {
            return new DialogRateThanksBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_rate_thanks is invalid. Received: " + tag);
        }
        case  LAYOUT_DOWNLOADGUIDEDIALOG: {
          if ("layout/download_guide_dialog_0".equals(tag)) {
            return new DownloadGuideDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for download_guide_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_DOWNLOADGUIDEITEM: {
          if ("layout/download_guide_item_0".equals(tag)) {
            return new DownloadGuideItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for download_guide_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTUPDATE: {
          if ("layout/fragment_update_0".equals(tag)) {
            return new FragmentUpdateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_update is invalid. Received: " + tag);
        }
        case  LAYOUT_INSTAGRAMFRAGMENT: {
          if ("layout/instagram_fragment_0".equals(tag)) {
            return new InstagramFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for instagram_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINGUIDEFRAGMENT: {
          if ("layout/main_guide_fragment_0".equals(tag)) {
            return new MainGuideFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for main_guide_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_PICTURELISTFRAGMENT: {
          if ("layout/picture_list_fragment_0".equals(tag)) {
            return new PictureListFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for picture_list_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_PICTURESBIGITEM: {
          if ("layout/pictures_big_item_0".equals(tag)) {
            return new PicturesBigItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pictures_big_item is invalid. Received: " + tag);
        }
        case  LAYOUT_PICTURESEMPTY: {
          if ("layout/pictures_empty_0".equals(tag)) {
            return new PicturesEmptyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pictures_empty is invalid. Received: " + tag);
        }
        case  LAYOUT_PICTURESFRAGMENT: {
          if ("layout/pictures_fragment_0".equals(tag)) {
            return new PicturesFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pictures_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_PICTURESLISTITEM: {
          if ("layout/pictures_list_item_0".equals(tag)) {
            return new PicturesListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pictures_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_POSTLISTFRAGMENT: {
          if ("layout/post_list_fragment_0".equals(tag)) {
            return new PostListFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for post_list_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_SEARCHFRAGMENT: {
          if ("layout/search_fragment_0".equals(tag)) {
            return new SearchFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for search_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_SEARCHRESULTTAG: {
          if ("layout/search_result_tag_0".equals(tag)) {
            return new SearchResultTagBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for search_result_tag is invalid. Received: " + tag);
        }
        case  LAYOUT_SEARCHRESULTUSER: {
          if ("layout/search_result_user_0".equals(tag)) {
            return new SearchResultUserBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for search_result_user is invalid. Received: " + tag);
        }
        case  LAYOUT_STORAGEREQUESTFRAGMENT: {
          if ("layout/storage_request_fragment_0".equals(tag)) {
            return new StorageRequestFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for storage_request_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_VIDEOBIGITEM: {
          if ("layout/video_big_item_0".equals(tag)) {
            return new VideoBigItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for video_big_item is invalid. Received: " + tag);
        }
        case  LAYOUT_WEBNONETWORKERROR: {
          if ("layout/web_no_network_error_0".equals(tag)) {
            return new WebNoNetworkErrorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for web_no_network_error is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId is missing from INTERNAL_LAYOUT_ID_LOOKUP. The switch has a case
    // for each local number from 1 to 25, and every case either returns or throws.
    return null;
  }

  /**
   * Handles layouts whose binding spans several root views. Null or empty input returns null at
   * once. For a known layoutId the first view must carry a tag, or a RuntimeException is thrown.
   * Every path that does not throw returns null, since no step here builds a binding from the
   * array.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only views[0] is examined; the other views in the array are never read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Turns a root view's tag back into its layout resource id, the reverse of the check in
   * getDataBinder. A null tag and an unknown tag both give 0, so a caller cannot tell them apart.
   * For example, "layout/pictures_empty_0" gives R.layout.pictures_empty, while
   * "layout/pictures_empty_1" gives 0.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Reading sKeys here first loads InnerLayoutIdLookup and runs its static block, so the map is
    // built on the first call rather than when this class loads.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check must come before unboxing; returning tmpVal directly for an unknown tag would
    // throw NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Gives the property name for a BR id; for example, 12 gives "pictureNum". An id with no entry
   * in InnerBrLookup, such as a negative id or one above 26, returns null.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns one further mapper, a new instance on each call, taken from the androidx data-binding
   * base adapters package; the list is sized for exactly that one entry.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Name table for the BR ids. It sits in a nested class, so it is built only when
   * convertBrIdToString first runs. Its 27 pairs must match BR's constants one for one, in both id
   * and name.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(28);

    static {
      // Ids here run 0 to 26 in the same order as the constants in BR.
      sKeys.put(0, "_all");
      sKeys.put(1, "select");
      sKeys.put(2, "activity");
      sKeys.put(3, "listener");
      sKeys.put(4, "datingAdVisible");
      sKeys.put(5, "loadData");
      sKeys.put(6, "main");
      sKeys.put(7, "error");
      sKeys.put(8, "view");
      sKeys.put(9, "videoUrl");
      sKeys.put(10, "isSearch");
      sKeys.put(11, "model");
      sKeys.put(12, "pictureNum");
      sKeys.put(13, "clickListener");
      sKeys.put(14, "appMarket");
      sKeys.put(15, "visible");
      sKeys.put(16, "isVideo");
      sKeys.put(17, "index");
      sKeys.put(18, "dataSize");
      sKeys.put(19, "appUrl");
      sKeys.put(20, "message");
      sKeys.put(21, "picture");
      sKeys.put(22, "imgUrl");
      sKeys.put(23, "isGallery");
      sKeys.put(24, "viewModel");
      sKeys.put(25, "user");
      sKeys.put(26, "hashTag");
    }
  }

  /**
   * Tag-to-resource table read by getLayoutId. Its keys are the same strings getDataBinder
   * compares against the view tag. Renaming a layout therefore means changing the key here, the
   * string in the switch and the entry in INTERNAL_LAYOUT_ID_LOOKUP together.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(25);

    static {
      sKeys.put("layout/activity_main_0", R.layout.activity_main);
      sKeys.put("layout/activity_post_detail_0", R.layout.activity_post_detail);
      sKeys.put("layout/activity_setting_0", R.layout.activity_setting);
      sKeys.put("layout/app_select_float_view_0", R.layout.app_select_float_view);
      sKeys.put("layout/dialog_rate_link_0", R.layout.dialog_rate_link);
      sKeys.put("layout/dialog_rate_reason_0", R.layout.dialog_rate_reason);
      sKeys.put("layout/dialog_rate_star_0", R.layout.dialog_rate_star);
      sKeys.put("layout/dialog_rate_thanks_0", R.layout.dialog_rate_thanks);
      sKeys.put("layout/download_guide_dialog_0", R.layout.download_guide_dialog);
      sKeys.put("layout/download_guide_item_0", R.layout.download_guide_item);
      sKeys.put("layout/fragment_update_0", R.layout.fragment_update);
      sKeys.put("layout/instagram_fragment_0", R.layout.instagram_fragment);
      sKeys.put("layout/main_guide_fragment_0", R.layout.main_guide_fragment);
      sKeys.put("layout/picture_list_fragment_0", R.layout.picture_list_fragment);
      sKeys.put("layout/pictures_big_item_0", R.layout.pictures_big_item);
      sKeys.put("layout/pictures_empty_0", R.layout.pictures_empty);
      sKeys.put("layout/pictures_fragment_0", R.layout.pictures_fragment);
      sKeys.put("layout/pictures_list_item_0", R.layout.pictures_list_item);
      sKeys.put("layout/post_list_fragment_0", R.layout.post_list_fragment);
      sKeys.put("layout/search_fragment_0", R.layout.search_fragment);
      sKeys.put("layout/search_result_tag_0", R.layout.search_result_tag);
      sKeys.put("layout/search_result_user_0", R.layout.search_result_user);
      sKeys.put("layout/storage_request_fragment_0", R.layout.storage_request_fragment);
      sKeys.put("layout/video_big_item_0", R.layout.video_big_item);
      sKeys.put("layout/web_no_network_error_0", R.layout.web_no_network_error);
    }
  }
}
