/*
 * Turns a 500 HTML page shown in a CommunityWebView into an InternalServerError, reading the page
 * text through JavaScript and pulling an error id from it.
 */
package com.obnerex.community.webview

suspend fun CommunityWebView?.parseInternalServerError(mimeType: String?, statusCode: Int?): InternalServerError? {
    // Anything but a non-null view with text/html and status 500 returns null.
    if (this == null
        || mimeType != "text/html"
        || statusCode == null
        || statusCode != 500){
        return null
    } else {
        return InternalServerError(
            gackId = gackId())
    }
}

private suspend fun CommunityWebView.gackId(): String? {
    val htmlPageResult = evaluateJavaScript("document.getElementsByTagName(\"html\")[0].textContent")
    // A result that is not a JavaScript object yields a null id.
    return (htmlPageResult as? CommunityWebView.EvaluationResult.JavaScript.Object)?.gackId
}

// Error id as shown on the server error page, e.g. "123-456 (-789)"
val CommunityWebView.EvaluationResult.JavaScript.Object.gackId: String?
    get() = """[0-9]+-[0-9]+\s+\(-?[0-9]+\)""".toRegex().find(data)?.value

data class InternalServerError(
    val gackId: String?
)
