/*
 * Base for queued operations. Each instance takes a unique id from a counter shared by all jobs.
 * Subclasses override run to do their work, failToRun to report that they could not run, and
 * cleanup if needed. getLocationServiceFailureFromFailureCode turns a failure code into the
 * failure object passed to callbacks. getErrorCode maps a permission status to its failure code.
 */
package com.salesforce.nimbus.plugin.locationservice.job

import android.content.Context
import com.salesforce.nimbus.plugin.locationservice.LocationPermissionStatus
import com.salesforce.nimbus.plugin.locationservice.LocationServiceFailure
import com.salesforce.nimbus.plugin.locationservice.LocationServiceFailureCode
import java.util.concurrent.atomic.AtomicInteger

/**
 * Base class used to represent an Operation or Task to be performed
 * by the Queue
 */
open class Job(
    val context: Context
) {
    /**
     * Ids come from a shared atomic counter, so the first job gets 0 and the next gets 1, even
     * when jobs are created on different threads.
     */
    private var id: Int = nextJobId.getAndIncrement()

    val jobId: Int
        get() = id

    open fun run() {}

    open fun failToRun(failureCode: LocationServiceFailureCode) {}

    open fun cleanup() {}

    /**
     * Three codes get their own context-based failures. Any other code becomes a failure named
     * after the code, whose message is the exception's text or an empty message. For example,
     * UNKNOWN_REASON with no exception gives the name "UNKNOWN_REASON" and no detail.
     */
    fun getLocationServiceFailureFromFailureCode(code: LocationServiceFailureCode, exception: Exception? = null) =
        when (code) {
            LocationServiceFailureCode.LOCATION_SERVICE_DISABLED -> LocationServiceFailure.locationServiceDisabled(context)
            LocationServiceFailureCode.USER_DISABLED_PERMISSION -> LocationServiceFailure.userDisabledPermission(context)
            LocationServiceFailureCode.USER_DENIED_PERMISSION -> LocationServiceFailure.userDeniedPermission(context)
            else -> LocationServiceFailure(
                code.name,
                exception?.toString() ?: ""
            )
        }

    companion object {
        // Map from LocationPermissionStatus to equivalent locationServiceFailureCodes
        private val PERMISSION_STATUS_TO_FAILURE_CODE_MAP = mapOf(
            LocationPermissionStatus.LOCATION_SERVICE_DISABLED to LocationServiceFailureCode.LOCATION_SERVICE_DISABLED,
            LocationPermissionStatus.USER_DISABLED_PERMISSION to LocationServiceFailureCode.USER_DISABLED_PERMISSION,
            LocationPermissionStatus.USER_DENIED_PERMISSION to LocationServiceFailureCode.USER_DENIED_PERMISSION
        )

        /**
         * Returns null for any status other than the three mapped ones.
         */
        fun getErrorCode(status: LocationPermissionStatus) = PERMISSION_STATUS_TO_FAILURE_CODE_MAP[status]
        var nextJobId = AtomicInteger(0)
    }
}
