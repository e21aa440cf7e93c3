package com.briverex.management.base;

import android.content.Context;

import java.io.File;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.module.AppGlideModule;

/**
 * The annotation makes Glide pick up this module and create GlideRequests and GlideRequest for the
 * app.
 */
@GlideModule
public final class MyAppGlideModule extends AppGlideModule {
    /**
     * getExternalCacheDir can return null when external storage is unavailable, in which case the
     * internal cache directory is used. 104857600 is 100 × 1024 × 1024 bytes.
     */
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // 100 MB disk cache in the external cache directory, or the internal one if unavailable
        File cacheDir = context.getExternalCacheDir();
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }
        builder.setDiskCache(new DiskLruCacheFactory(cacheDir.getAbsolutePath(), 104857600));
    }
}
