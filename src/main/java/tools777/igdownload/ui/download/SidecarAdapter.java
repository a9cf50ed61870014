/*
 * Pager adapter that shows one preview page per sidecar item, each with its own Lottie download
 * tag driven by the status in DownloadRepository. It keeps its own copy of the items plus the
 * post's width and height, which size every page. setData replaces everything, and setPos records
 * the current page and refreshes one page's tag.
 */
package tools777.igdownload.ui.download;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import tools777.igdownload.R;
import tools777.igdownload.model.MediaData.SidecarData;
import tools777.igdownload.model.event.DownloadEvent;

public class SidecarAdapter extends PagerAdapter {
    /**
     * Internal copy of the items; getSidecarList returns this same list, so callers see later
     * setData changes.
     */
    private List<SidecarData> mSidecarList;
    private Context mContext;
    /**
     * Post-level dimensions applied to every page; a height of 0 turns the resizing off.
     */
    private int mWidth;
    private int mHeight;
    private int mPosition;
    /**
     * True only while setData's notifyDataSetChanged call runs.
     */
    private boolean mDataReplaced;

    /**
     * Copies the list, so later changes to the caller's list do not affect the pages.
     */
    public SidecarAdapter(Context context, List<SidecarData> list, int width, int height) {
        mSidecarList = new ArrayList<>();
        mContext = context;
        mSidecarList.clear();
        if (list != null) {
            mSidecarList.addAll(list);
        }
        mWidth = width;
        mHeight = height;
    }

    public List<SidecarData> getSidecarList() {
        return mSidecarList;
    }

    public void setData(List<SidecarData> list, int width, int height) {
        mSidecarList.clear();
        if (list != null) {
            mSidecarList.addAll(list);
        }
        mWidth = width;
        mHeight = height;
        // notifyDataSetChanged queries getItemPosition synchronously, so the flag only needs to be
        // set around that call.
        mDataReplaced = true;
        notifyDataSetChanged();
        mDataReplaced = false;
    }

    @Override
    public int getCount() {
        return mSidecarList == null ? 0 : mSidecarList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A position past the end of the list returns null without adding a page.
        if (position >= mSidecarList.size()) {
            return null;
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_sidecar_img, null);
        ImageView photo_iv = view.findViewById(R.id.photo_iv);

        // The tag shows the stored status for the item's download URL, which for a video is the
        // video URL.
        doDownloadTag(view.findViewById(R.id.download_tag_av), mSidecarList.get(position).getUrl());

        // Images and videos both preview their display URL; other types leave the photo view as
        // inflated.
        if ("GraphImage".equals(mSidecarList.get(position).getType())) {
            photo_iv.setVisibility(View.VISIBLE);
            Glide.with(mContext)
                    .load(mSidecarList.get(position).getDisplay_url())
                    .into(photo_iv);
            // Same aspect-ratio resize as DownloadView: 1080 x 1350 with a 900 px wide view gives
            // a height of 1125 px; skipped when the height is 0.
            if(mHeight != 0){
                photo_iv.post(new Runnable() {
                    @Override
                    public void run() {
                        float r = mWidth * 1.0f / mHeight;
                        int w = photo_iv.getWidth();
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(w, (int) (w / r));
                        photo_iv.setLayoutParams(layoutParams);
                    }
                });
            }
        } else if ("GraphVideo".equals(mSidecarList.get(position).getType())) {

            photo_iv.setVisibility(View.VISIBLE);
            Glide.with(mContext)
                    .load(mSidecarList.get(position).getDisplay_url())
                    .into(photo_iv);
            if(mHeight != 0){
                photo_iv.post(new Runnable() {
                    @Override
                    public void run() {
                        float r = mWidth * 1.0f / mHeight;
                        int w = photo_iv.getWidth();
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(w, (int) (w / r));
                        photo_iv.setLayoutParams(layoutParams);
                    }
                });
            }
        }
        // Stores the page index under the tag view's id so getItemPosition can read it back.
        view.setTag(R.id.download_tag_av, position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * After setData every page reports POSITION_NONE; otherwise only the page at mPosition does, so
     * notifyDataSetChanged rebuilds that page and keeps the others.
     */
    @Override
    public int getItemPosition(Object object) {
        // Pages made by instantiateItem carry this Integer tag.
        int index = (Integer) ((View) object).getTag(R.id.download_tag_av);
        if (mDataReplaced || mPosition == index) {
            return POSITION_NONE;
        } else {
            return POSITION_UNCHANGED;
        }
    }

    /**
     * Records the current page; with a view, it also refreshes that page's tag from the item at
     * pos.
     */
    public void setPos(int pos, View view) {
        mPosition = pos;

        if(view!=null){
            doDownloadTag(view.findViewById(R.id.download_tag_av), mSidecarList.get(mPosition).getUrl());
        }

    }

    /**
     * Same status-to-animation mapping as DownloadView.doDownloadTag, applied to one page's own
     * tag view.
     */
    private void doDownloadTag(LottieAnimationView imageView, String url){
        int state = DownloadRepository.getInstance().getStatus(url);
        switch (state){
            case DownloadEvent.DOWNLOAD_SUCC:
                imageView.setVisibility(View.VISIBLE);
                imageView.setAnimation(R.raw.popup_download_finish);
                imageView.setRepeatCount(0);
                imageView.playAnimation();
                break;
            case DownloadEvent.DOWNLOADING:
                imageView.setVisibility(View.VISIBLE);
                imageView.setAnimation(R.raw.popup_download);
                imageView.setRepeatCount(LottieDrawable.INFINITE);
                imageView.playAnimation();
                break;
            case DownloadEvent.UNDOWNLOAD:
            case DownloadEvent.DOWNLOAD_FAIL:
                imageView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
}
