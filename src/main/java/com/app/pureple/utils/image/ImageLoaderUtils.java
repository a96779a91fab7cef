/*
 * Builds a Universal Image Loader configuration whose default display options keep every loaded
 * image in both the memory and disk caches.
 */
package com.app.pureple.utils.image;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The Universal Image Loader set-up: images cached in memory and on disk.
 */
public class ImageLoaderUtils {

    /**
     * Any display call that gives no options of its own falls back to these defaults; all other
     * builder settings stay at the library's defaults.
     */
    public static ImageLoaderConfiguration getImageLoaderConfiguration(Context context) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        return new ImageLoaderConfiguration.Builder(context)
                .defaultDisplayImageOptions(options)
                .build();
    }
}
