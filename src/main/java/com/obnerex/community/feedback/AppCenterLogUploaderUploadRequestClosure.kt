/*
 * Builds one upload request each time it is invoked as a suspend function, pairing a synthetic
 * managed error with an attachment holding local logs. The same UUID serves as error id, user id
 * and the attachment's error link. Both parts share one device block and one timestamp.
 */
package com.obnerex.community.feedback

import android.os.Process
import android.os.SystemClock
import androidx.core.os.ConfigurationCompat
import com.obnerex.community.BuildConfig
import java.util.UUID

internal class AppCenterLogUploaderUploadRequestClosure(
    private val uploader: AppCenterLogUploader,
    private val uniqueId: UUID
) : suspend () -> UploadRequest {
    override suspend fun invoke(): UploadRequest {
        val attributes = uploader.deviceAttributes

        val device = UploadRequest.Device(
            BuildConfig.VERSION_NAME,
            BuildConfig.VERSION_CODE.toString(),
            osName = attributes.osName,
            osVersion = attributes.osVersion,
            model = attributes.deviceModel,
            locale = ConfigurationCompat.getLocales(uploader.application.resources.configuration)[0]!!
        )
        val timestamp = System.currentTimeMillis()
        // Launch wall-clock time is estimated as now minus process uptime: with an elapsed time of
        // 50,000 ms and a process start of 20,000 ms, uptime is 30,000 ms, so launch is now minus
        // 30,000 ms.
        val appLaunchTimestamp = timestamp - (SystemClock.elapsedRealtime() - Process.getStartElapsedRealtime())

        val managedError = UploadRequest.ManagedError(
            timestamp = timestamp,
            appLaunchTimestamp = appLaunchTimestamp,
            id = uniqueId,
            processName = uploader.application.packageName,
            device = device,
            userId = uniqueId,
            exception = UploadRequest.ManagedError.ErrorException("UploadLogByFeedback")
        )
        val logs = uploader.localLogConsumer.consumeUnified(7000000)
        val errorLog = UploadRequest.ErrorAttachment(
            timestamp = timestamp,
            errorId = uniqueId,
            data = logs,
            device = device
        )
        return UploadRequest(
            managedError = managedError,
            errorAttachment = errorLog
        )
    }
}
