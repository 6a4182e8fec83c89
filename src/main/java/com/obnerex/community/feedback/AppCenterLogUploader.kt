/*
 * Uploads a diagnostic log to AppCenter on the IO dispatcher and turns the outcome into an
 * UploadResult. Each upload call tags the log with a fresh random UUID and posts it through an
 * OkHttp client that adds install-id and app-secret headers to every request. It then records a
 * success or error marker and a log line carrying that id. Owner and app name are read once from
 * the facade's crash settings, while the ingestion URL is read on each upload.
 */
package com.obnerex.community.feedback

import android.app.Application
import com.fasterxml.jackson.module.kotlin.convertValue
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import com.fasterxml.jackson.module.kotlin.registerKotlinModule
import com.obnerex.community.interfaces.Logger
import com.obnerex.community.marker.GlobalMarker
import com.obnerex.community.marker.MarkerScope
import com.obnerex.community.marker.mark
import com.obnerex.community.marker.markError
import com.obnerex.community.marker.setAppCenterDiagnosticId
import com.salesforce.androidsdk.analytics.SalesforceAnalyticsManager
import com.salesforce.androidsdk.analytics.model.DeviceAppAttributes
import com.salesforce.mysalesforce.facade.dsl.AndroidFacade3
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import java.net.URI
import java.util.UUID

class AppCenterLogUploader(

    internal val application: Application,

    private val logger: Logger,

    private val facade: AndroidFacade3,

    internal val localLogConsumer: LocalLogConsumer,

    markerScope: MarkerScope<GlobalMarker>
) : MarkerScope<GlobalMarker> by markerScope {

    /**
     * The interceptor runs for every request, so the install id and secret are read at send time;
     * getInstallId().get() waits for the id, which upload keeps off the main thread by running on
     * Dispatchers.IO.
     */
    private val client = OkHttpClient().newBuilder().addInterceptor { chain ->
        val request = chain.request().newBuilder()
            .header("install-id", com.microsoft.appcenter.AppCenter.getInstallId().get().toString())
            .header("app-secret", facade.features.crashes.appCenter?.appSecret?.toString() ?: "")
            .build()
        chain.proceed(request)
    }.build()

    private val mapper = jacksonObjectMapper()
        .registerKotlinModule()

    /**
     * Read once at construction, so later changes to the facade's settings do not reach the
     * returned link.
     */
    private val ownerName = facade.features.crashes.appCenter?.owner

    private val appName = facade.features.crashes.appCenter?.name

    internal val deviceAttributes: DeviceAppAttributes
        get() = SalesforceAnalyticsManager.getDeviceAppAttributes()

    suspend fun upload(): UploadResult = withContext(Dispatchers.IO) {

        // A new id per call ties together the uploaded log, the markers, the log lines and the
        // search link in the result.
        val uniqueId = UUID.randomUUID()

        logger.i("About to upload AppCenter log with diagnostic id $uniqueId")

        // Any throwable from building or sending the request becomes an Error result carrying the
        // exception message, which may be null.
        val response = try {
            client.postJson(
                facade.features.crashes.appCenter?.ingestionUrl ?: "https://in.appcenter.ms/logs?Api-Version=1.0.0",
                AppCenterLogUploaderUploadRequestClosure(this@AppCenterLogUploader, uniqueId)
            )
        } catch (e: Throwable) {
            markError(GlobalMarker.FeedBackUploadedAppCenterLogs, AppCenterLogUploaderDiagnosticIdClosure(uniqueId))
            logger.e("Unable upload AppCenter log with diagnostic id $uniqueId", e)
            return@withContext UploadResult.Error(e.message)
        }

        // The body is read before the status check; string() consumes the response body, so it is
        // read only once, here.
        val body = response.body?.string()
        if (!response.isSuccessful) {
            markError(GlobalMarker.FeedBackUploadedAppCenterLogs) { setAppCenterDiagnosticId(uniqueId) }
            logger.e("Unable upload AppCenter log with diagnostic id: ${response.message}")
            return@withContext UploadResult.Error(response.message)
        }

        // A successful status with no body counts as a parse error rather than an upload error.
        if (body == null) {
            markError(GlobalMarker.FeedBackUploadedAppCenterLogs) { setAppCenterDiagnosticId(uniqueId) }
            logger.e("Unable upload AppCenter log with diagnostic id $uniqueId due to an empty response from the endpoint.")
            return@withContext UploadResult.ParseError(IllegalStateException("Empty body."))
        }

        // A body that cannot be converted to AppCenterResponse yields ParseError, even though the
        // server accepted the upload.
        try {
            val r = mapper.convertValue<AppCenterResponse>(body)
            if (response.isSuccessful) {
                mark(GlobalMarker.FeedBackUploadedAppCenterLogs) { setAppCenterDiagnosticId(uniqueId) }
                logger.i("Successfully upload AppCenter log with diagnostic id $uniqueId")

                // The link opens the AppCenter crash search for this owner and app, queried by the
                // diagnostic id.
                UploadResult.Ok(
                    uniqueId,
                    URI("https://appcenter.ms/orgs/$ownerName/apps/$appName/crashes/search?q=$uniqueId&filter=")
                )
            } else {
                markError(GlobalMarker.FeedBackUploadedAppCenterLogs) { setAppCenterDiagnosticId(uniqueId) }
                logger.e("Unable upload AppCenter log with diagnostic id $uniqueId: ${r.status}")
                UploadResult.Error(r.status)
            }
        } catch (t: Throwable) {
            markError(GlobalMarker.FeedBackUploadedAppCenterLogs) { setAppCenterDiagnosticId(uniqueId) }
            logger.e("Unable upload AppCenter log with diagnostic id $uniqueId", t)
            UploadResult.ParseError(t)
        }
    }
}
