/*
 * Answers web view requests from the bundled www assets. The request's host plus path must appear
 * in BuildConfig.ASSETS_UNDER_WWW. The MIME type is guessed from the URL extension, and the
 * encoding is always UTF-8. Unlisted or null requests yield null.
 */
package com.obnerex.community.webview

import android.content.Context
import android.webkit.MimeTypeMap
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import com.obnerex.community.BuildConfig
import java.io.InputStream

/**
 * Serves requests for the assets listed in [BuildConfig.ASSETS_UNDER_WWW]
 * from the app's bundled www assets.
 */
class BundledAssetRequestInterceptor(private val context: Context) : RequestInterceptor {

    override suspend fun respond(request: WebResourceRequest?): WebResourceResponse? {
        return asAssetResponse(request)
    }

    private fun asAssetResponse(request: WebResourceRequest?): WebResourceResponse? {
        val asset = asAsset(request)
        return asset?.let {
            WebResourceResponse(it.mimeType, it.encoding.toString(), asInputStream(it))
        }
    }

    private fun asAsset(request: WebResourceRequest?): Asset? {
        // For a URL with host h and path /a/b.js the key is h/a/b.js, which is later opened as
        // www/h/a/b.js.
        val assetPath = request?.url?.run { host + path }
        if (request == null || assetPath == null) return null
        if (assetPath !in BuildConfig.ASSETS_UNDER_WWW) return null

        val src = "www/$assetPath"
        // An unrecognised extension gives a null MIME type, which Asset accepts.
        val extension = MimeTypeMap.getFileExtensionFromUrl(request.url.toString())
        return Asset(src, MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension), Charsets.UTF_8)
    }

    private fun asInputStream(asset: Asset): InputStream {
        // The stream is opened only for listed assets and handed to the WebResourceResponse.
        return context.assets.open(asset.path)
    }
}
