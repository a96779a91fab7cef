package com.app.pureple.utils.ext

import android.content.Context
import android.content.SharedPreferences
import java.io.File

/**
 * Where images were kept before (the cache, which the system may clear) and where they are kept
 * now; the one-time move between the two and the flags of the path rewrites that follow it.
 */
private const val FILES_MOVED = "filesMovedToStorage"

/**
 * mkdirs runs on every call, so callers can create files in the folder straight away.
 */
fun Context.imagesDir(): File = File(filesDir, "purepleImages").apply { mkdirs() }

/**
 * Null when external storage is not available; then there is nothing to move or rewrite.
 */
fun Context.cacheImagesDir(): File? = externalCacheDir?.let { File(it, "purepleImages") }

fun Context.imageLocationFlags(): SharedPreferences =
    getSharedPreferences("image_location", Context.MODE_PRIVATE)

/**
 * Moves every image file from the cache folder to lasting storage, once.
 */
fun Context.moveFilesFromCacheToStorageIfRequired() {
    val flags = imageLocationFlags()
    if (flags.getBoolean(FILES_MOVED, false)) return
    cacheImagesDir()?.listFiles()?.forEach { file ->
        val target = File(imagesDir(), file.name)
        // A rename fails across volumes, and the external cache and filesDir can be on different
        // ones. The file is then copied over any existing target and deleted.
        if (!file.renameTo(target)) {
            file.copyTo(target, true)
            file.delete()
        }
    }
    // If a copy throws, the flag stays unset and the move runs again next time.
    flags.edit().putBoolean(FILES_MOVED, true).apply()
}

/**
 * A stored path in the cache folder becomes the same file's path in lasting storage; any other
 * value is given back as it is.
 */
fun Context.movedImagePath(path: String?): String? {
    val cacheDir = cacheImagesDir()?.absolutePath ?: return path
    // A plain text replace of the folder prefix.
    return path?.replace(cacheDir, imagesDir().absolutePath)
}
