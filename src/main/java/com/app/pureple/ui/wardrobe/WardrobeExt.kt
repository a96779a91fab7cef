package com.app.pureple.ui.wardrobe

import android.content.Context
import com.app.pureple.data.models.EntityModel
import com.app.pureple.data.repositories.WardrobeRepository
import com.app.pureple.utils.ext.imageLocationFlags
import com.app.pureple.utils.ext.movedImagePath

/**
 * The closet's half of the one-time image move (ContextExt's moveFilesFromCacheToStorageIfRequired):
 * stored paths into the old cache folder are rewritten to the new storage folder until the flag is set.
 */
private const val WARDROBE_IMAGES_UPDATED = "imagesLocationUpdatedForWardrobe"

fun updateEntityModelImageUrlsIfRequired(
    list: List<EntityModel>,
    repo: WardrobeRepository,
    ctx: Context?
): List<EntityModel> {
    // Without a context nothing is rewritten. Once the flag is set, the list comes back untouched.
    // This function never sets the flag itself; setImagesLocationUpdatedForWardrobeFlag does.
    if (ctx == null || ctx.imageLocationFlags().getBoolean(WARDROBE_IMAGES_UPDATED, false)) return list
    for (model in list) {
        val imgUrl = ctx.movedImagePath(model.imgUrl)
        // A null entry stays null, since movedImagePath gives null back.
        val extraImages = model.extraImages?.map { ctx.movedImagePath(it) ?: it }
        // Models are changed in place and written back only when a path differed, so the returned
        // list is the same list object.
        if (imgUrl != model.imgUrl || extraImages != model.extraImages) {
            model.imgUrl = imgUrl
            model.extraImages = extraImages?.let { ArrayList(it) }
            repo.update(model.id, model)
        }
    }
    return list
}

fun setImagesLocationUpdatedForWardrobeFlag(ctx: Context) {
    ctx.imageLocationFlags().edit().putBoolean(WARDROBE_IMAGES_UPDATED, true).apply()
}
