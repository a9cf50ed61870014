/*
 * Floating panel that previews one post's media and shows its download state. updateData reads the
 * post's type from MediaBean. A single image or video fills the one ImageView and sets mUrl and
 * mMediaType directly. A sidecar is turned into SidecarData pages for SidecarAdapter, and each
 * page change recomputes mUrl and mMediaType from the current page. The download button hands
 * those two fields to the DownloadListener. handleDownloadEvent refreshes the Lottie tags from the
 * status DownloadRepository stores for the matching URL.
 */
package tools777.igdownload.ui.download;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import tools777.igdownload.R;
import tools777.igdownload.model.MediaData.SidecarData;
import tools777.igdownload.model.event.DownloadEvent;
import tools777.igdownload.model.media.Edges;
import tools777.igdownload.model.media.MediaBean;
import tools777.igdownload.model.media.Node;
import tools777.igdownload.widget.ViewPagerIndicator;
import tools777.igdownload.widget.WrapContentHeightViewPager;

public class DownloadView extends FrameLayout {
    private static final String TAG = "DownloadView";
    private WindowManager windowManager = null;
    private WindowManager.LayoutParams mParams = null;
    private View mFloatView;
    /**
     * Last bean given to setContent; handleDownloadEvent reads its type, so events are dropped
     * until content has been set.
     */
    private MediaBean mMediaBean = null;
    private ViewPagerIndicator mIndictor;
    private TextView mPagerProgressBar;
    private LottieAnimationView mDownloadTagView;

    private WrapContentHeightViewPager mViewPager;
    private SidecarAdapter mSidecarAdapter;
    private List<SidecarData> mSidecarDataList = new ArrayList<>();
    /**
     * Index of the current sidecar page; getSidecarUrl reads the item at this index.
     */
    private int mPosition = 0;
    private ImageView mDisplayView;
    private LinearLayout mLoadingLl;
    private LinearLayout mMainLl;
    private TextView mDownloadTv;
    private DownloadListener mDownloadListener;
    private ImageView mDisplayIv;
    /**
     * URL sent by the download button and used as the key for the status lookup. It holds the
     * display URL for an image, the video URL for a video, or the current sidecar item's URL. It
     * is null until content is set, and also when the sidecar list is empty.
     */
    private String mUrl = null;
    /**
     * "image" or "video" for the item behind mUrl, passed along with it to the listener.
     */
    private String mMediaType = null;

    public DownloadView(@NonNull Context context) {
        super(context);
        initView();
    }

    /**
     * Inflates the panel, applies fonts, wires the pager and the button, and starts the entry
     * animation; the adapter starts empty with a 0 x 0 size until updateData fills it.
     */
    private void initView() {
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        mFloatView = LayoutInflater.from(getContext()).inflate(R.layout.float_download_layout, null);

        Typeface mediumFace = ResourcesCompat.getFont(getContext(), R.font.rubik_medium);
        Typeface regularFace = ResourcesCompat.getFont(getContext(), R.font.rubik);

        TextView title_tv = mFloatView.findViewById(R.id.title1_tv);
        title_tv.setTypeface(mediumFace);

        mLoadingLl = mFloatView.findViewById(R.id.loading_ll);
        mMainLl = mFloatView.findViewById(R.id.main_ll);

        mViewPager = mFloatView.findViewById(R.id.pager);

        mDisplayView = mFloatView.findViewById(R.id.display_iv);

        mPagerProgressBar = mFloatView.findViewById(R.id.pager_progress);
        mPagerProgressBar.setTypeface(regularFace);
        mIndictor = mFloatView.findViewById(R.id.indicator_line);

        mDisplayIv = mFloatView.findViewById(R.id.display_iv);
        mDownloadTv = mFloatView.findViewById(R.id.download_tv);
        mDownloadTv.setTypeface(mediumFace);

        mDownloadTagView = mFloatView.findViewById(R.id.download_tag_av);

        mSidecarAdapter = new SidecarAdapter(getContext(), null, 0,0);
        // A null view only records position 0, since there is no page to refresh yet.
        mSidecarAdapter.setPos(0, null);

        mViewPager.setAdapter(mSidecarAdapter);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mPosition = position;

                // Refreshes the tag of the child at the selected index and makes it the adapter's
                // current position, so a later notifyDataSetChanged rebuilds that page.
                View view = mViewPager.getChildAt(position);
                mSidecarAdapter.setPos(position, view);

                // The counter is 1-based: selecting position 2 of 5 pages shows "3/5".
                mPagerProgressBar.setText((position + 1) + "/" + mSidecarAdapter.getCount());
                // Moves mUrl and mMediaType to the newly selected item, so the button downloads
                // what is shown.
                getSidecarUrl();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        mDownloadTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a listener the click does nothing; with one, mUrl can still be null if
                // no content or an empty sidecar was set.
                if(mDownloadListener!=null){
                    mDownloadListener.download(mUrl, mMediaType);
                }
            }
        });

        Animation inAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.download_in);
        mFloatView.startAnimation(inAnimation);

        // The inflated layout is attached to this FrameLayout, so DownloadWnd's
        // findViewById(R.id.content_ll) on this view reaches it.
        addView(mFloatView);
    }

    /**
     * 处理下载状态变化的事件
     * @param event DownloadEvent
     */
    public void handleDownloadEvent(DownloadEvent event){
        Log.d(TAG, "handleDownloadEvent mUrl:"+mUrl);
        if (event == null) {
            return;
        }

        // The media type decides how an event applies, so events arriving before setContent, or
        // for a bean without graphql data, are ignored.
        if(mMediaBean == null){
            return;
        }

        if(mMediaBean.getGraphql()==null){
            return;
        }

        if(mMediaBean.getGraphql().getShortcode_media()==null){
            return;
        }

        switch (mMediaBean.getGraphql().getShortcode_media().get__typename()) {
            case "GraphImage": {
                //只处理与自己显示url一致的下载
                if(event.getDownloadUri()!=null && event.getDownloadUri().equals(mUrl)){
                    // The event's own status is not used; doDownloadTag re-reads the status stored
                    // in DownloadRepository for this URL.
                    doDownloadTag(mUrl);
                }
            }
            break;
            case "GraphVideo": {
                //只处理与自己显示url一致的下载
                if(event.getDownloadUri()!=null && event.getDownloadUri().equals(mUrl)) {
                    doDownloadTag(mUrl);
                }
            }
            break;
            case "GraphSidecar": {
                // Each sidecar page has its own tag, so the event's URI is matched against the
                // page list instead of mUrl.
                updateSidecar(event.getDownloadUri());
            }
            break;
            default:
                break;
        }

    }

    public void setParams(WindowManager.LayoutParams params) {
        mParams = params;
    }

    public void setDownloadListener(DownloadListener listener){
        mDownloadListener = listener;
    }

    /**
     * A null bean is ignored and the loading state stays visible.
     */
    public void setContent(MediaBean bean) {
        if (bean == null) {
            return;
        }
        mMediaBean = bean;

        // Swaps the loading indicator for the media panel before filling it.
        mLoadingLl.setVisibility(GONE);
        mMainLl.setVisibility(VISIBLE);

        updateData(bean);

        Animation inAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.download_in);
        mFloatView.startAnimation(inAnimation);
    }

    /**
     * Expects a non-null bean, which setContent checks. If the graphql data is missing, it returns
     * early and leaves the previous views as they were.
     */
    public void updateData(MediaBean bean) {
        if(bean.getGraphql()==null){
            return;
        }

        if(bean.getGraphql().getShortcode_media()==null){
            return;
        }

        switch (bean.getGraphql().getShortcode_media().get__typename()) {
            case "GraphImage": {
                // For an image, the preview and the download use the same display URL.
                mUrl = bean.getGraphql().getShortcode_media().getDisplay_url();

                mViewPager.setVisibility(GONE);
                mIndictor.setVisibility(GONE);
                mDisplayIv.setVisibility(VISIBLE);
                mPagerProgressBar.setVisibility(GONE);

                // Without dimensions the preview is loaded but not resized.
                if(bean.getGraphql().getShortcode_media().getDimensions()!=null){
                    showDisplayIv(mUrl,
                            bean.getGraphql().getShortcode_media().getDimensions().getWidth(),
                            bean.getGraphql().getShortcode_media().getDimensions().getHeight());
                }
                mMediaType = "image";
                // Shows the stored status at once, for example the finished animation for media
                // already downloaded.
                doDownloadTag(mUrl);
            }
            break;
            case "GraphVideo": {
                String display_url = bean.getGraphql().getShortcode_media().getDisplay_url();
                // A video previews its display image but downloads the video URL, so the tag
                // tracks the video URL.
                mUrl = bean.getGraphql().getShortcode_media().getVideo_url();

                mViewPager.setVisibility(GONE);
                mIndictor.setVisibility(GONE);
                mDisplayIv.setVisibility(VISIBLE);
                mPagerProgressBar.setVisibility(GONE);

                if(bean.getGraphql().getShortcode_media().getDimensions()!=null){
                    showDisplayIv(display_url,
                            bean.getGraphql().getShortcode_media().getDimensions().getWidth(),
                            bean.getGraphql().getShortcode_media().getDimensions().getHeight());
                }
                mMediaType = "video";
                doDownloadTag(mUrl);
            }
            break;
            case "GraphSidecar": {
                // A sidecar without children leaves the view as it was.
                if(bean.getGraphql().getShortcode_media().getEdge_sidecar_to_children() == null){
                    return;
                }

                if(bean.getGraphql().getShortcode_media().getEdge_sidecar_to_children().getEdges()==null){
                    return;
                }

                mViewPager.setVisibility(VISIBLE);
                mIndictor.setVisibility(VISIBLE);
                mPagerProgressBar.setVisibility(VISIBLE);
                mDisplayIv.setVisibility(View.GONE);
                // The single-media tag is hidden because each page shows its own.
                mDownloadTagView.setVisibility(GONE);

                // Kept so updateSidecar can map event URIs to page indices; the indices match the
                // adapter's, because setData copies the list in order.
                mSidecarDataList = convertSidecarData(bean.getGraphql().getShortcode_media().getEdge_sidecar_to_children().getEdges());

                // Without dimensions the pages get 0 x 0, which SidecarAdapter leaves unsized.
                boolean sized = bean.getGraphql().getShortcode_media().getDimensions() != null;
                mSidecarAdapter.setData(mSidecarDataList,
                        sized ? bean.getGraphql().getShortcode_media().getDimensions().getWidth() : 0,
                        sized ? bean.getGraphql().getShortcode_media().getDimensions().getHeight() : 0);
                // Pages restart at the first one, so the counter resets to "1/N".
                mPagerProgressBar.setText("1/" + mSidecarAdapter.getCount());
                mIndictor.setViewPager(mViewPager);
                // With a limit equal to the page count, pages stay attached to the pager instead
                // of being destroyed when scrolled away.
                mViewPager.setOffscreenPageLimit(mSidecarDataList.size());

                // Resets to the first item and takes its URL and type for the button.
                mPosition = 0;
                getSidecarUrl();
            }
            default:
                break;
        }
    }

    /**
     * Loads the preview with Glide. When height is non-zero, it resizes the ImageView to the
     * media's aspect ratio after layout, once the view's width is known. Example: 1080 x 1350
     * gives r = 0.8, so a 900 px wide view gets a height of 1125 px. A height of 0 skips the
     * resize rather than divide by it.
     */
    private void showDisplayIv(String display_url, int width, int height) {
        Glide.with(this)
                .load(display_url)
                .into(mDisplayIv);

        if(height != 0){
            mDisplayIv.post(new Runnable() {
                @Override
                public void run() {
                    float r = width * 1.0f / height;
                    int w = mDisplayIv.getWidth();
                    // The new params keep the measured width, but carry no rules or margins from
                    // the layout file.
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(w, (int) (w / r));
                    mDisplayIv.setLayoutParams(layoutParams);
                }
            });
        }
    }


    /**
     * Builds one SidecarData for each non-null edge that has a node, so the result can be shorter
     * than edges, and null edges give an empty list. A video child downloads its video URL; any
     * other type downloads its display URL. Dimensions are copied only when present.
     */
    private List<SidecarData> convertSidecarData(List<Edges> edges) {
        List<SidecarData> list = new ArrayList<>();
        for (int i = 0; i < (edges == null ? 0 : edges.size()); i++) {
            SidecarData data = new SidecarData();
            if(edges.get(i)==null){
                continue;
            }
            Node node = edges.get(i).getNode();
            if(node==null){
                continue;
            }
            data.setType(node.get__typename());
            data.setDisplay_url(node.getDisplay_url());

            if (node.getDimensions() != null) {
                data.setWidth(node.getDimensions().getWidth());
                data.setHeight(node.getDimensions().getHeight());
            }

            if ("GraphVideo".equals(node.get__typename())) {
                data.setUrl(node.getVideo_url());
            } else {
                data.setUrl(node.getDisplay_url());
            }
            list.add(data);
        }
        return list;
    }

    private String getSidecarUrl() {
        // Cleared first so an empty page list leaves no stale URL.
        mUrl = null;
        List<SidecarData> sidecarList = mSidecarAdapter.getSidecarList();
        if (sidecarList != null && sidecarList.size() > 0) {
            mUrl = sidecarList.get(mPosition).getUrl();

            // mMediaType changes only for GraphImage and GraphVideo items and keeps its old value
            // for any other type.
            if (sidecarList.get(mPosition).getType().equals("GraphImage")) {
                mMediaType = "image";
            } else if (sidecarList.get(mPosition).getType().equals("GraphVideo")) {
                mMediaType = "video";
            }
        }
        return mUrl;
    }

    /**
     * Maps the status stored for the URL onto the single-media tag. Finished plays once,
     * downloading loops, and not downloaded or failed hides the tag. Any other value leaves the
     * tag unchanged.
     */
    private void doDownloadTag(String url){
        int state = DownloadRepository.getInstance().getStatus(url);
        switch (state){
            case DownloadEvent.DOWNLOAD_SUCC:
                mDownloadTagView.setVisibility(VISIBLE);
                mDownloadTagView.setAnimation(R.raw.popup_download_finish);
                mDownloadTagView.setRepeatCount(0);
                mDownloadTagView.playAnimation();
                break;
            case DownloadEvent.DOWNLOADING:
                mDownloadTagView.setVisibility(VISIBLE);
                mDownloadTagView.setAnimation(R.raw.popup_download);
                mDownloadTagView.setRepeatCount(LottieDrawable.INFINITE);
                mDownloadTagView.playAnimation();
                break;
            case DownloadEvent.UNDOWNLOAD:
            case DownloadEvent.DOWNLOAD_FAIL:
                mDownloadTagView.setVisibility(GONE);
                break;
            default:
                break;
        }
    }

    /**
     * 更新SideCar类型的媒体
     * @param downloadUrl 下载的URL
     */
    private void updateSidecar(String downloadUrl){
        // Finds the first page whose URL equals the event's URI and refreshes that page's tag
        // through setPos, which also makes it the adapter's current position. If nothing matches,
        // or there is no child view at that index, every tag stays as it was.
        if(this.mSidecarDataList == null){
            return;
        }
        if(this.mViewPager == null || this.mSidecarAdapter == null){
            return;
        }

        for(int i=0; i<this.mSidecarDataList.size(); i++){
            if(this.mSidecarDataList.get(i)==null){
                continue;
            }

            if(this.mSidecarDataList.get(i).getUrl().equals(downloadUrl)){
                //找到了
                View view = mViewPager.getChildAt(i);
                if(view!=null){
                    mSidecarAdapter.setPos(i, view);
                }
                break;
            }
        }
    }
}
