/*
 * Result of a download lookup: a downloadable file, a failure cause, or an unsupported SfdcId.
 */
package com.obnerex.community.downloads

import android.webkit.MimeTypeMap
import com.obnerex.community.sfdcid.SfdcId
import java.net.URI

sealed class FindDownloadableResult {

    data class Downloadable(
        val isAttachment: Boolean,
        val url: URI,
        val fileExtension: String,
        val title: String
    ) : FindDownloadableResult() {

        /**
         * For attachments fileExtension is taken as the MIME type as is; otherwise e.g. "pdf" maps
         * to application/pdf.
         */
        val mimeType: String = if (isAttachment) {
            fileExtension
        } else {
            MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension)
                ?: "application/octet-stream"
        }

        /**
         * Attachment titles are used unchanged; others get the extension appended, e.g. "Report"
         * becomes "Report.pdf".
         */
        val fileName: String = if (isAttachment) {
            title
        } else {
            "$title.$fileExtension"
        }

    }

    data class Error(val reason: Throwable) : FindDownloadableResult()

    data class Unsupported(val id: SfdcId) : FindDownloadableResult()
}
