/*
 * Where a bundled asset lives and how it is served.
 */
package com.obnerex.community.webview

import java.nio.charset.Charset

internal data class Asset(val path: String, val mimeType: String?, val encoding: Charset)
