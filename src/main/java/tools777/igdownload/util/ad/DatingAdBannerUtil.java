/*
 * Keeps downloaded banner images in a private app directory with two folders: new downloads land
 * in cache, and the displayed set lives in content. downloadBanners loads each URL with Glide, and
 * saveBanner writes each bitmap into cache under a name derived by urlToFileName. getBannerList
 * promotes a non-empty cache to content by swapping the two folders, then returns the content
 * files as URIs, or two bundled drawables when content is empty. isLocalBannerValid compares
 * content against a URL list by file count and file name.
 */
package tools777.igdownload.util.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class DatingAdBannerUtil {

    public static String DATING_BANNER_FOLDER = "datingbanner";
    public static String DATING_BANNER_CACHE_FOLDER = "cache";
    public static String DATING_BANNER_CONTENT_FOLDER = "content";
    public static String DATING_BANNER_TEMP_FOLDER = "temp";


    /**
     * The swap runs on every call that finds files in cache, so whatever part of a download batch
     * has finished is promoted as it stands.
     */
    public static List<Uri> getBannerList(Context context){
        File dir = context.getDir(DATING_BANNER_FOLDER, Context.MODE_PRIVATE);

        if (dir.exists()){

            File dirCache = new File(dir, DATING_BANNER_CACHE_FOLDER);
            if (!dirCache.exists()) dirCache.mkdir();
            if (dirCache.exists() && dirCache.listFiles().length>0){
                // 交换目录名
                File dirContent = new File(dir,DATING_BANNER_CONTENT_FOLDER);

                // Three renames swap cache and content by way of temp. For example, cache holding
                // a new a.png and content holding an old b.png end as content={a.png} and
                // cache={b.png}, which the loop below then empties.
                dirCache.renameTo(new File(dir,DATING_BANNER_TEMP_FOLDER));
                dirContent.renameTo(new File(dir,DATING_BANNER_CACHE_FOLDER));
                new File(dir,DATING_BANNER_TEMP_FOLDER).renameTo(new File(dir,DATING_BANNER_CONTENT_FOLDER));

                // delete all banners in the previous cache folder
                File[] files = new File(dir,DATING_BANNER_CACHE_FOLDER).listFiles();
                for (File file : files) {
                    file.delete();
                }
            }

            File dirContent = new File(dir,DATING_BANNER_CONTENT_FOLDER);
            if (!dirContent.exists()) dirContent.mkdir();
            if (dirContent.exists()){

                File[] files = dirContent.listFiles();
                // An empty content folder falls back to the two bundled drawables.
                if (files.length == 0) return getDefaultBanner(context);

                if (files.length>0){

                    List<Uri> bannerList = new ArrayList<>();
                    for (File file : files) {
                        bannerList.add(Uri.fromFile(file));
                    }

                    return bannerList;
                }
            }
        }

        // Reached when the directory or the content folder is missing; callers then get null
        // instead of the defaults.
        return null;
    }


    /**
     * Ignores context and builds android.resource URIs for two drawables in this app's package.
     */
    public static List<Uri> getDefaultBanner(Context context){
        Uri uriBanner1 = Uri.parse("android.resource://tools777.igdownload/drawable/banner");
        Uri uriBanner2 = Uri.parse("android.resource://tools777.igdownload/drawable/banner2");

        List<Uri> lst = new ArrayList<>();
        lst.add(uriBanner1);
        lst.add(uriBanner2);
        return lst;
    }


    /**
     * Null or empty input counts as valid. Otherwise the content folder must hold exactly as many
     * files as there are URLs, and each file name must match a name derived from a URL: URLs
     * ending in dating/a.png and dating/b.png match files a.png and b.png.
     */
    public static boolean isLocalBannerValid(Context context, List<String> bannerUrls){

        if (context==null || bannerUrls==null || bannerUrls.size() == 0) return true;

        File dir = context.getDir(DATING_BANNER_FOLDER, Context.MODE_PRIVATE);

        if (dir.exists()){

            File contentDir = new File(dir,DATING_BANNER_CONTENT_FOLDER);

            if (contentDir.exists()) {

                File[] files = contentDir.listFiles();
                if (files.length == 0) return false;

                if (files.length>0){

                    if (bannerUrls.size() != files.length) return false;

                    List<String> fileNames = urlToFileName(bannerUrls);
                    if (fileNames != null){
                        for (File f : files) {
                            if (!fileNames.contains(f.getName())) return false;
                        }

                        return true;
                    }
                }
            }
        }

        return false;
    }


    /**
     * Maps the URLs in order; a null entry maps to null.
     */
    public static List<String> urlToFileName(List<String> urls){
        if (urls == null || urls.size() == 0) return null;

        List<String> returnList = new ArrayList<>();
        for (String url : urls){

            returnList.add(urlToFileName(url));
        }

        return returnList;
    }

    public static String urlToFileName(String url){

        if (url == null) return null;

        // Keeps everything after the first dating/, so a URL ending in dating/b1.png gives b1.png.
        // When the key is absent, indexOf returns -1 and the cut starts at index 6.
        String key = "dating/";
        String fileName = url.substring(url.indexOf(key)+"dating/".length());
        return fileName;
    }


    /**
     * Loads run asynchronously and each finished image is saved as it arrives; failed or cleared
     * loads write nothing, so cache can end up holding only part of the list.
     */
    public static void downloadBanners(Context context,List<String> urls){

        for (String url : urls){

            Glide.with(context)
                    .asBitmap()
                    .load(Uri.parse(url))
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {

                            saveBanner(context,resource,url);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                        }
                    });

        }

    }


    /**
     * Writes only if the cache folder already exists, and getBannerList is what creates it; the
     * file name comes from urlToFileName.
     */
    public static void saveBanner(Context context, Bitmap bitmap, String url) {
        if (context==null || bitmap == null || url == null) return;

        File dir = context.getDir(DATING_BANNER_FOLDER, Context.MODE_PRIVATE);

        if (dir.exists()) {

            File dirCache = new File(dir, DATING_BANNER_CACHE_FOLDER);
            if (dirCache.exists()) {

                File file = new File(dirCache, urlToFileName(url));

                try {

                    OutputStream os = new FileOutputStream(file);
                    boolean written = false;

                    // Chooses the format by substring anywhere in the URL; PNG is lossless, so its
                    // quality value of 100 has no effect.
                    if (url.contains(".jpg") || url.contains(".jpeg")){
                        written = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);

                    }
                    else if (url.contains(".png")){
                        written = bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
                    }

                    os.close();
                    // Another format or a failed write leaves no file to be taken for a banner.
                    if (!written) file.delete();

                } catch (Exception e) {
                    // write failures are ignored, but their partial file is removed
                    file.delete();
                }
            }
        }

    }

}
