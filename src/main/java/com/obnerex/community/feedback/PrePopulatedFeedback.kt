/*
 * Holds the recipient, subject and inputs of a feedback mail and renders its plain-text body.
 */
package com.obnerex.community.feedback

import com.obnerex.community.feedbackui.model.Issue
import com.obnerex.community.sdk.User

/**
 * The feedback mail, filled in for the user to send.
 */
class PrePopulatedFeedback(
    val to: String,
    val subject: String,
    private val selectedIssues: Set<Issue>,
    private val freeformFeedback: String,
    private val hasOptedInToContact: Boolean,
    private val diagnostic: UploadResult.Ok,
    private val user: User
) {

    /**
     * The body starts with the user's own text and a blank line, then lists the issues, the
     * diagnostic id and link, and the contact choice.
     */
    fun body(): String = buildString {
        appendLine(freeformFeedback)
        appendLine()
        appendLine("Issues: ${selectedIssues.joinToString { it.fbString }}")
        appendLine("Diagnostic id: ${diagnostic.diagnosticId}")
        appendLine("Diagnostic link: ${diagnostic.diagnosticLink}")
        appendLine("May be contacted: $hasOptedInToContact")
        // Org and user ids are added only when the user agreed to be contacted and is logged in.
        if (hasOptedInToContact && user is User.LoggedIn) {
            appendLine("Org id: ${user.userAccount.orgId}")
            appendLine("User id: ${user.userAccount.userId}")
        }
    }
}
