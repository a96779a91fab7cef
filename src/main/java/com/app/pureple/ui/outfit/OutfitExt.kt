package com.app.pureple.ui.outfit

import android.content.Context
import com.app.pureple.data.models.OutfitModel
import com.app.pureple.data.repositories.OutfitRepository
import com.app.pureple.utils.ext.imageLocationFlags
import com.app.pureple.utils.ext.movedImagePath

/**
 * The outfits' part of the one-time image move: stored paths that still point into the old cache
 * folder are rewritten to lasting storage, until the flag says it is done.
 */
private const val OUTFITS_UPDATED = "imagesLocationUpdatedForOutfits"

/**
 * While the flag is unset, points each outfit's image at its moved file and saves the outfits that
 * changed; gives the same list back.
 */
fun updateOutfitImageUrlsIfRequired(list: List<OutfitModel>, repo: OutfitRepository, ctx: Context?): List<OutfitModel> {
    // With no context, or with the move already flagged as done, the list comes back untouched and
    // nothing is saved.
    if (ctx == null || ctx.imageLocationFlags().getBoolean(OUTFITS_UPDATED, false)) return list
    for (outfit in list) {
        val moved = ctx.movedImagePath(outfit.imgUrl)
        // Only outfits whose path really changes are written back, so a repeated run saves nothing
        // for paths already moved.
        if (moved != outfit.imgUrl) {
            // This changes the caller's objects in place. The returned list is the same instance
            // that came in.
            outfit.imgUrl = moved
            repo.update(outfit.id, outfit)
        }
    }
    return list
}

/**
 * Until this is called, every load repeats the path check.
 */
fun setImagesLocationUpdatedForOutfitsFlag(ctx: Context) {
    ctx.imageLocationFlags().edit().putBoolean(OUTFITS_UPDATED, true).apply()
}
