/*
 * Walks the closet items and then the outfits returned for a default page input. It deletes each
 * record whose image is a local file found neither at its stored path nor at the path that the
 * cache-to-storage move would give it. Remote images and records with no image are kept.
 */
package com.app.pureple.utils;

import android.net.Uri;

import com.app.pureple.data.common.PageInput;
import com.app.pureple.data.helpers.DatabaseHelper;
import com.app.pureple.data.models.EntityModel;
import com.app.pureple.data.models.OutfitModel;
import com.app.pureple.utils.ext.ContextExtKt;

import java.io.File;

/**
 * Removes closet items and outfits whose local image file is gone.
 */
public class DatabaseCleaner {

    public static void cleanNotExistedItems() {
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance();
        for (EntityModel model : databaseHelper.getWardrobeRepository().page(new PageInput()).items) {
            if (isGone(model.getImgUrl())) {
                databaseHelper.getWardrobeRepository().delete(model.getId());
            }
        }
        for (OutfitModel model : databaseHelper.getOutfitRepository().page(new PageInput()).items) {
            if (isGone(model.getImgUrl())) {
                databaseHelper.getOutfitRepository().delete(model.getId());
            }
        }
    }

    /**
     * Only a local file can be gone; it still counts where the start-up move put it.
     */
    private static boolean isGone(String imgUrl) {
        if (imgUrl == null) {
            return false;
        }
        // A plain path has no scheme and is treated like a file: Uri; any other scheme, such as
        // https, is never counted as gone.
        Uri uri = Uri.parse(imgUrl);
        if (uri.getScheme() != null && !"file".equals(uri.getScheme())) {
            return false;
        }
        String moved = ContextExtKt.movedImagePath(App.getInstance(), uri.getPath());
        // Both places must be missing, so an image already moved to lasting storage is kept even
        // while its record still holds the cache path.
        return !new File(uri.getPath()).exists() && !new File(moved).exists();
    }
}
