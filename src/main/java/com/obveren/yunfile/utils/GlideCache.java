/*
 * Configures Glide when it loads this module. Bitmaps are decoded as ARGB_8888 where possible. The
 * disk cache is a DiskLruCache in a "cache" folder under the project folder on external storage,
 * capped at 100000000 bytes, about 95.4 MiB. It registers no extra components, so Glide's default
 * loaders stay in use.
 */
package com.obveren.yunfile.utils;

import android.content.Context;
import android.os.Environment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.module.GlideModule;

import java.io.File;

import me.pingwei.rookielib.config.Config;

public class GlideCache implements GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
        File storageDirectory = Environment.getExternalStorageDirectory();
        String cacheDirectoryPath = storageDirectory +
                File.separator + Config.getProjectName()
                + File.separator+"cache";
        int cacheSize100MegaBytes = 100000000;
        builder.setDiskCache(
                new DiskLruCacheFactory(cacheDirectoryPath,
                        cacheSize100MegaBytes));
    }

    @Override
    public void registerComponents(Context context, Glide glide) {

    }
}
