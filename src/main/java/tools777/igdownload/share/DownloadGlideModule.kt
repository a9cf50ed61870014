/*
 * Configures the app-wide Glide instance: Glide's annotation processor picks up this
 * AppGlideModule, and applyOptions runs while Glide builds itself. The memory LRU cache and the
 * disk cache share one limit of 20 * 1024 * 1024 = 20,971,520 bytes, and the disk cache directory
 * is named HYManagerImages.
 */
package tools777.igdownload.share

import android.content.Context
import com.blankj.utilcode.util.SDCardUtils
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.load.engine.cache.ExternalPreferredCacheDiskCacheFactory
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory
import com.bumptech.glide.load.engine.cache.LruResourceCache
import com.bumptech.glide.module.AppGlideModule

@GlideModule
class DownloadGlideModule : AppGlideModule() {

    override fun applyOptions(context: Context, builder: GlideBuilder) {
        val DISK_CACHE_SIZE = 20 * 1024 * 1024.toLong()  //20M
        val DISK_CACHE_DIR_NAME = "HYManagerImages"

        //设置内存缓存
        builder.setMemoryCache(LruResourceCache(DISK_CACHE_SIZE))

        //设置磁盘缓存
        if (SDCardUtils.isSDCardEnableByEnvironment()) {
            // When external storage is available, the cache prefers the external cache directory;
            // otherwise it stays in the app's internal cache storage.
            builder.setDiskCache(
                    ExternalPreferredCacheDiskCacheFactory(context, DISK_CACHE_DIR_NAME, DISK_CACHE_SIZE)
            )
        } else {
            builder.setDiskCache(
                    InternalCacheDiskCacheFactory(context, DISK_CACHE_DIR_NAME, DISK_CACHE_SIZE))
        }

    }

    override fun isManifestParsingEnabled(): Boolean {
        // 不解析 AndroidManifest 中声明的旧版 GlideModule
        return false
    }
}
