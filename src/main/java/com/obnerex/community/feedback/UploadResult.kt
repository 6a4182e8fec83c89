/*
 * Upload outcome: success with a diagnostic id and link, a parse failure with its cause, or an
 * error with an optional message.
 */
package com.obnerex.community.feedback

import java.net.URI
import java.util.UUID

sealed class UploadResult {
    data class Ok(val diagnosticId: UUID, val diagnosticLink: URI) : UploadResult()
    data class ParseError(val reason: Throwable) : UploadResult()
    data class Error(val reason: String?) : UploadResult()
}
