/*
 * Per-user disk cache of bitmaps in a DiskLruCache under the app cache directory, with one folder
 * for guests and one for each org and user id. Every get first checks a timestamp file; once that
 * is older than IMAGE_LIFESPAN, all entries are deleted and the stamp is written again. Bitmaps
 * are stored as PNG under a key made from the URL by toSHA1. Failures of the cache calls are
 * caught and reported as error markers, so callers see a miss or a skipped write instead of an
 * exception.
 */
package com.obnerex.community.cache

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.jakewharton.disklrucache.DiskLruCache
import com.obnerex.community.marker.ErrorReasonClosure
import com.obnerex.community.marker.GlobalMarker
import com.obnerex.community.marker.MarkerScope
import com.obnerex.community.marker.mark
import com.obnerex.community.marker.markError
import com.obnerex.community.marker.setAttributes
import com.obnerex.community.sdk.User
import java.io.Closeable
import java.io.File
import java.net.URI
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The disk cache of images of one user, keyed by the SHA-1 of the image URL. All entries are
 * removed once the cache is older than [IMAGE_LIFESPAN].
 */
class ImageCache(
    context: Context,
    markerScope: MarkerScope<GlobalMarker>,
    user: User
) : Closeable, MarkerScope<GlobalMarker> by markerScope {

    sealed class ImageCacheResult {
        data class InCache(val bitmap: Bitmap) : ImageCacheResult()
        object CacheMiss : ImageCacheResult()
    }

    private val directory = File(
        context.cacheDir.path + IMAGE_CACHE_DIR,
        when (user) {
            is User.Guest -> "guest"
            is User.LoggedIn -> "${user.userAccount.orgId}_${user.userAccount.userId}"
        }
    )

    /**
     * The file sits in the cache folder, so deleting the cache removes it; the next get then finds
     * no stamp and writes a fresh one without evicting.
     */
    private val timestampFile = File(directory, TIMESTAMP_FILENAME)

    private var diskLruCache: DiskLruCache? = null

    /**
     * Reopens the cache lazily after close or delete, since DiskLruCache.delete closes it and both
     * leave isClosed true.
     */
    private fun cache(): DiskLruCache =
        diskLruCache?.takeUnless { it.isClosed }
            ?: DiskLruCache.open(directory, 1, 1, IMAGE_CACHE_MAX_SIZE_BYTES).also { diskLruCache = it }

    suspend fun get(url: URI): ImageCacheResult {
        removeExpired()
        // use closes the snapshot after decoding; a missing entry, a failed lookup or an
        // undecodable stream all give null and so a miss.
        val bitmap = getSnapshot(url.toSHA1())?.use { BitmapFactory.decodeStream(it.getInputStream(ENTRY_INDEX)) }
        return if (bitmap == null) {
            mark(GlobalMarker.ImageNotInCache)
            ImageCacheResult.CacheMiss
        } else {
            mark(GlobalMarker.ImageRetrievedFromCache)
            ImageCacheResult.InCache(bitmap)
        }
    }

    suspend fun upsert(url: URI, bitmap: Bitmap) {
        // A null editor, from an exception or from an entry already being edited, skips the write;
        // the error marker has already been sent.
        val editor = upsertEditor(url.toSHA1()) ?: return
        try {
            editor.newOutputStream(ENTRY_INDEX).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            editor.commit()
            cache().flush()
            val size = cacheCurrentSize()
            mark(GlobalMarker.ImageAddedToCache) { setAttributes("cacheSizeBytes" to size) }
        } catch (e: Throwable) {
            // Aborts the edit if commit was not reached, so the entry is not left locked against
            // later edits.
            editor.abortUnlessCommitted()
            markError(GlobalMarker.ImageCacheFailedToWriteBitmap, ErrorReasonClosure(e))
        }
    }

    /**
     * Removes every entry of this user's cache.
     */
    suspend fun delete(): Unit = withContext(Dispatchers.IO) {
        try {
            cache().delete()
        } catch (t: Throwable) {
            markError(GlobalMarker.ImageCacheFailedToDeleteCache, ErrorReasonClosure(t))
        }
    }

    override fun close() {
        diskLruCache?.close()
    }

    private suspend fun upsertEditor(key: String): DiskLruCache.Editor? {
        val editor = try {
            cache().edit(key)
        } catch (t: Throwable) {
            markError(GlobalMarker.ImageCacheFailedToEditEntry, ErrorReasonClosure(t))
            return null
        }
        if (editor == null) {
            markError(GlobalMarker.ImageCacheFailedToEditEntry, ImageCacheEditorUnavailableClosure)
        }
        return editor
    }

    private suspend fun getSnapshot(key: String): DiskLruCache.Snapshot? =
        try {
            cache().get(key)
        } catch (t: Throwable) {
            markError(GlobalMarker.ImageCacheFailedToGetSnapshot, ErrorReasonClosure(t))
            null
        }

    private suspend fun removeExpired() {
        val lastUpdateTime = getLastUpdateTime()
        // A stamp younger than IMAGE_LIFESPAN returns at once. With no file or an unreadable one,
        // nothing is evicted and a new stamp is written; only an expired stamp evicts first.
        if (lastUpdateTime != null && System.currentTimeMillis() - lastUpdateTime < IMAGE_LIFESPAN) {
            return
        }
        if (lastUpdateTime != null) {
            mark(GlobalMarker.ImageCacheRemovingExpired)
            evictAll()
        }
        updateTimestamp()
    }

    private suspend fun evictAll() {
        try {
            cache().delete()
        } catch (t: Throwable) {
            markError(GlobalMarker.ImageCacheFailedToEvictAll, ErrorReasonClosure(t))
        }
    }

    private suspend fun getLastUpdateTime(): Long? {
        if (!timestampFile.exists()) {
            return null
        }
        return try {
            timestampFile.readText().trim().toLong()
        } catch (t: Throwable) {
            markError(GlobalMarker.ImageCacheFailedToReadTimestamp, ErrorReasonClosure(t))
            null
        }
    }

    private suspend fun updateTimestamp() {
        try {
            // Opening the cache first creates the directory, so the timestamp file can be written
            // into it.
            cache()
            timestampFile.writeText(System.currentTimeMillis().toString())
        } catch (t: Throwable) {
            markError(GlobalMarker.ImageCacheFailedToWriteTimestamp, ErrorReasonClosure(t))
        }
    }

    /**
     * Gives -1 when the size cannot be read, and that value goes into the ImageAddedToCache
     * marker.
     */
    private suspend fun cacheCurrentSize(): Long =
        try {
            cache().size()
        } catch (t: Throwable) {
            markError(GlobalMarker.ImageCacheFailedToGetSize, ErrorReasonClosure(t))
            -1L
        }
}
