/*
 * Starts AppCenter crash reporting with the secret from the facade's configuration and sends user
 * feedback by mail. sendFeedback uploads the logs first, and only a successful upload yields the
 * diagnostic id and link that go into the mail, so an upload error stops before any mail app is
 * opened. Markers record whether crash reporting was registered and whether the mail app was
 * opened. Failures are logged and shown to the user as toasts.
 */
package com.obnerex.community.feedback

import android.app.Application
import android.content.ActivityNotFoundException
import com.microsoft.appcenter.AppCenter
import com.microsoft.appcenter.crashes.Crashes
import com.obnerex.community.R
import com.obnerex.community.app.toast
import com.obnerex.community.feedbackui.model.Issue
import com.obnerex.community.interfaces.Logger
import com.obnerex.community.marker.GlobalMarker
import com.obnerex.community.marker.MarkerScope
import com.obnerex.community.marker.mark
import com.obnerex.community.marker.markWarn
import com.obnerex.community.marker.setErrorReason
import com.obnerex.community.sdk.UserManager
import com.salesforce.mysalesforce.facade.dsl.AndroidFacade3

/**
 * Reports crashes to AppCenter and sends the user's feedback: the logs are uploaded to AppCenter,
 * then the mail app is opened with the feedback and the diagnostic id filled in.
 */
class FeedbackManager(
    private val application: Application,
    private val facade: AndroidFacade3,
    private val userManager: UserManager,
    private val logger: Logger,
    private val appCenterLogUploader: AppCenterLogUploader,
    private val localLogConsumer: LocalLogConsumer,
    markerScope: MarkerScope<GlobalMarker>
) : MarkerScope<GlobalMarker> by markerScope {

    companion object {
        const val FEEDBACK_EMAIL = "communityapp-feedback@obnerex.com"
    }

    /**
     * Without an AppCenter configuration in the facade, only a warning marker is recorded and
     * crash reporting is never started.
     */
    suspend fun registerForCrashes() {
        val appCenter = facade.features.crashes.appCenter
        if (appCenter == null) {
            markWarn(GlobalMarker.FeedbackRegisteredAppCenter) {
                setErrorReason("NoConfigurationFoundInFacade")
            }
            return
        }
        AppCenter.start(application, appCenter.appSecret.toString(), Crashes::class.java)
        mark(GlobalMarker.FeedbackRegisteredAppCenter)
    }

    /**
     * Returns true when the mail app was opened with the feedback.
     */
    suspend fun sendFeedback(
        selectedIssues: Set<Issue>,
        freeformFeedback: String,
        hasOptedInToContact: Boolean
    ): Boolean {
        // Both error kinds return false at once, so the when yields only an Ok result.
        val diagnostic = when (val result = appCenterLogUploader.upload()) {
            is UploadResult.Ok -> result
            is UploadResult.Error -> return uploadFailed(result.reason)
            is UploadResult.ParseError -> return uploadFailed(result.reason.message)
        }
        // The subject joins each selected issue's fbString with commas after the facade's public
        // name.
        val feedback = PrePopulatedFeedback(
            to = FEEDBACK_EMAIL,
            subject = "${facade.`public`.name} feedback: ${selectedIssues.joinToString { it.fbString }}",
            selectedIssues = selectedIssues,
            freeformFeedback = freeformFeedback,
            hasOptedInToContact = hasOptedInToContact,
            diagnostic = diagnostic,
            user = userManager.user
        )
        // The mail app is started from the application context. If no app handles the intent, the
        // user gets a toast and false is returned.
        return try {
            application.startActivity(feedback.toIntent())
            // The marker is recorded only after startActivity has returned without throwing.
            mark(GlobalMarker.FeedbackOpenedExternalApp)
            true
        } catch (e: ActivityNotFoundException) {
            logger.w("No app can send the feedback mail.", e)
            toast(R.string.feedback_no_email_client_found)
            false
        }
    }

    /**
     * A null reason is shown as an unknown error in the toast.
     */
    private suspend fun uploadFailed(reason: String?): Boolean {
        logger.w("The feedback was not sent because the logs could not be uploaded: $reason")
        "The logs could not be uploaded: ${reason ?: "unknown error"}".toast()
        return false
    }
}
