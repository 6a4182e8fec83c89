/*
 * Forwards mode, capture, title and filename hint of the wrapped params unchanged and rebuilds
 * only the accept types, which createIntent then reads, so the intent always matches what
 * getAcceptTypes reports.
 */
package com.obnerex.community.webview

import android.content.Intent
import android.webkit.MimeTypeMap
import android.webkit.WebChromeClient

/**
 * The page's file chooser params, with its accept types (MIME types or ".ext" file extensions,
 * possibly comma-separated) normalised to MIME types, and an [Intent.ACTION_GET_CONTENT] intent for them.
 */
class MimeTypeFileParams(private val params: WebChromeClient.FileChooserParams) : WebChromeClient.FileChooserParams() {

    override fun getMode(): Int = params.mode

    override fun getAcceptTypes(): Array<String> =
        params.acceptTypes.orEmpty()
            .flatMap { it.split(",") }
            .map { it.trim().lowercase() }
            .mapNotNull { type ->
                when {
                    type.isEmpty() -> null
                    // ".PDF" is lowercased and loses its dot before the lookup; an extension the
                    // platform doesn't know maps to null and is dropped.
                    type.startsWith(".") -> MimeTypeMap.getSingleton().getMimeTypeFromExtension(type.substring(1))
                    else -> type
                }
            }
            .distinct()
            .toTypedArray()

    override fun isCaptureEnabled(): Boolean = params.isCaptureEnabled

    override fun getTitle(): CharSequence? = params.title

    override fun getFilenameHint(): String? = params.filenameHint

    override fun createIntent(): Intent = Intent(Intent.ACTION_GET_CONTENT).apply {
        addCategory(Intent.CATEGORY_OPENABLE)
        val mimeTypes = acceptTypes
        type = mimeTypes.singleOrNull() ?: "*/*"
        if (mimeTypes.size > 1) {
            putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
        }
        if (mode == MODE_OPEN_MULTIPLE) {
            putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        }
    }
}
