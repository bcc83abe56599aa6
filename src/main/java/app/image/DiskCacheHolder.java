/*
 * Lazily builds one process-wide disk cache in an image_cache folder under the app's cache
 * directory. The method is synchronized, so concurrent first calls build it only once, and later
 * calls ignore the context they pass.
 */
package app.image;

import android.content.Context;

import app.cache.disk.Cache2;

import app.io.FileUtils;

public final class DiskCacheHolder {
    private static Cache2 cache;
    public static final DiskCacheHolder INSTANCE = new DiskCacheHolder();

    private DiskCacheHolder() {
    }

    public final synchronized Cache2 getOrCreateCache(Context context) {
        Cache2 diskCache = cache;
        if (diskCache == null) {
            diskCache = new Cache2.Builder().directory(FileUtils.resolve(ImageUtils.getCacheDir(context), "image_cache")).build();
            cache = diskCache;
        }
        return diskCache;
    }
}
