/*
 * Sets up Marketing Cloud push for the app when the facade supplies a MarketingCloud
 * configuration; when it is null, the manager only reports a warning and records NotPresent.
 * initIfNeeded drives setup in order: it starts a named Firebase app, configures the SFMC SDK,
 * fetches a push token with retries and hands it to the push manager, then sets the profile id
 * through updateContactKey. Geofence messaging is enabled separately by
 * registerForGeofencePushIfNeeded, whose permission request must be answered through
 * handlePermissionsResult. Marker calls resolve against the delegated markerScope.
 */
package com.obnerex.community.app

import kotlin.math.pow
import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.obnerex.community.R
import com.obnerex.community.marker.ErrorReasonClosure
import com.obnerex.community.marker.GlobalMarker
import com.obnerex.community.marker.MarkerScope
import com.obnerex.community.marker.end
import com.obnerex.community.marker.endError
import com.obnerex.community.marker.endWarn
import com.obnerex.community.marker.markWarn
import com.obnerex.community.marker.start
import com.obnerex.community.push.MarketingCloudPushIntentProvider
import com.obnerex.community.sdk.CommunitySDKManager
import com.obnerex.community.sdk.User
import com.obnerex.community.sdk.UserManager
import com.salesforce.marketingcloud.MarketingCloudConfig
import com.salesforce.marketingcloud.MarketingCloudSdk
import com.salesforce.marketingcloud.notifications.NotificationCustomizationOptions
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdk
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdkModuleConfig
import com.salesforce.mysalesforce.facade.dsl.v3.facade.features.MarketingCloud
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.retryWhen
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * Grows minMs by factor per attempt and caps at maxMs: with 1000 and 300000, attempt 0 gives 1000,
 * attempt 1 gives 1500, attempt 2 gives 2250, attempt 14 gives 291929, and attempt 15 onward is
 * capped at 300000.
 */
@Suppress("MagicNumber")
private fun exponentialBackoff(count: Long, minMs: Long, maxMs: Long, factor: Double = 1.5): Long =
    (minMs * factor.pow(count.toInt())).toLong().coerceAtMost(maxMs)

class MarketingCloudManager(
    private val application: Application,
    private val sdkManager: CommunitySDKManager,
    private val userManager: UserManager,
    internal val marketingCloud: MarketingCloud?,
    private val markerScope: MarkerScope<GlobalMarker>,
) : MarkerScope<GlobalMarker> by markerScope {

    // Only this class assigns it, and only in initIfNeeded, so reading it before that call throws
    // UninitializedPropertyAccessException.
    lateinit var status: Status
        private set

    suspend fun initIfNeeded() {
        // Without configuration it returns before Firebase or SFMC is touched; every other public
        // method checks the same null and does nothing.
        if (marketingCloud == null) {
            markWarn(GlobalMarker.MarketingCloudInitialized, MarketingCloudManagerNoConfigurationClosure)
            status = Status.NotPresent
            return
        }
        status = Status.Registering

        // The named app is separate from the default FirebaseApp and is built from the facade's
        // firebase values.
        FirebaseApp.initializeApp(application, getFirebaseOptions(marketingCloud), "MarketingCloudSdk")
        SFMCSdk.configure(application, getSfmcSdkModuleConfig(marketingCloud)) {
            // The configure callback is not a coroutine, so runBlocking bridges it to the suspend
            // closure and blocks the delivering thread until marking finishes.
            runBlocking(block = MarketingCloudManagerInitStatusClosure(it, this@MarketingCloudManager))
        }
        // The flow never emits; collect() only runs the block, and each retry reruns it from the
        // start, so the start marker is issued again for every attempt.
        flow<Unit> {
            start(GlobalMarker.MarketingCloudFirebaseTokenReceived)
            val token = withContext(
                Dispatchers.IO,
                MarketingCloudManagerFirebaseTokenClosure(this@MarketingCloudManager)
            )
            // A null token ends the marker with an error and completes the flow normally, so there
            // is no retry and updateContactKey still runs.
            if (token == null) {
                endError(GlobalMarker.MarketingCloudFirebaseTokenReceived)
                return@flow
            }
            end(GlobalMarker.MarketingCloudFirebaseTokenReceived)
            MarketingCloudSdk.requestSdk { sdk ->
                sdk.pushMessageManager.setPushToken(token)
            }
        }.retryWhen { cause, attempt ->
            // I/O failures are retried with backoff, anything else ends the attempt
            when (cause) {
                is IOException -> {
                    // IOException retries have no attempt limit; each one closes the current
                    // marker with a warning before waiting.
                    endWarn(
                        GlobalMarker.MarketingCloudFirebaseTokenReceived,
                        ErrorReasonClosure(cause)
                    )
                    // attempt counts from 0, so the first retry waits 1000 ms.
                    val backOff = exponentialBackoff(attempt, 1000L, 300000L)
                    delay(backOff)
                    true
                }

                else -> {
                    endError(
                        GlobalMarker.MarketingCloudFirebaseTokenReceived,
                        ErrorReasonClosure(cause)
                    )
                    // Returning false makes retryWhen rethrow the cause, so collect throws,
                    // initIfNeeded exits with it, and updateContactKey is not reached.
                    false
                }
            }
        }.collect()
        updateContactKey()
    }

    fun registerForGeofencePushIfNeeded(activity: Activity) {
        if (marketingCloud != null) {
            MarketingCloudSdk.requestSdk { sdk ->
                if (!sdk.regionMessageManager.isGeofenceMessagingEnabled) {
                    // Only fine location is checked; once it is granted, geofencing is enabled
                    // even if background location was never granted.
                    val missingPermissions = ActivityCompat.checkSelfPermission(
                        activity,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    ) != PackageManager.PERMISSION_GRANTED
                    if (missingPermissions) {
                        // From Android Q on, background location is requested too; the answer
                        // comes back through handlePermissionsResult under
                        // REQUEST_LOCATION_PERMISSIONS.
                        ActivityCompat.requestPermissions(activity, if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) arrayOf(
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                        ) else arrayOf(
                            Manifest.permission.ACCESS_FINE_LOCATION,
                        ),
                            REQUEST_LOCATION_PERMISSIONS
                        )
                    } else {
                        sdk.regionMessageManager.enableGeofenceMessaging()
                    }
                }
            }
        }
    }

    fun handlePermissionsResult(requestCode: Int, grantResults: IntArray) {
        if (marketingCloud == null) {
            return
        }
        requestCode == REQUEST_LOCATION_PERMISSIONS || return
        // all{} is true for an empty array, so an empty grant result counts as granted and enables
        // geofencing.
        val granted = grantResults.all { it == PackageManager.PERMISSION_GRANTED }
        granted || return
        MarketingCloudSdk.requestSdk { sdk ->
            sdk.regionMessageManager.enableGeofenceMessaging()
        }
    }

    fun updateContactKey() {
        marketingCloud ?: return
        SFMCSdk.requestSdk { sdk ->
            val user = userManager.user
            if (user is User.LoggedIn) {
                // runBlocking holds the SDK callback thread until the contact id lookup returns.
                val contactId = runBlocking {
                    getContactIdIfAvailable(user.userAccount.userId)
                }.value

                // Without a contact id, the profile id falls back to userId and orgId joined by an
                // underscore, e.g. "u1" and "o1" give "u1_o1".
                val finalProfileId =
                    if (contactId != null) contactId else "${user.userAccount.userId}_${user.userAccount.orgId}"
                sdk.identity.setProfileId(finalProfileId)
                val isContactId = contactId != null
                GlobalServices.logger.i("Final profileId is contactId: $isContactId")

                GlobalServices.globalLaunch(MarketingCloudManagerContactIdMarkClosure(this, isContactId))
            } else if (user is User.Guest) {
                // A guest with deviceId "d1" gets "community:d1"; users that are neither LoggedIn
                // nor Guest get no profile id at all.
                val requestVal = "community:${sdkManager.deviceId}"
                sdk.identity.setProfileId(requestVal)
                GlobalServices.logger.i("Final profileId is guest/community prefixed")

                GlobalServices.globalLaunch(MarketingCloudManagerGuestMarkClosure(this))
            }
        }
    }

    private fun getFirebaseOptions(marketingCloud: MarketingCloud): FirebaseOptions =
        FirebaseOptions.Builder()
            .setApplicationId(marketingCloud.firebase.applicationId)
            .setApiKey(marketingCloud.firebase.apiKey)
            .setProjectId(marketingCloud.firebase.projectId)
            .build()

    private fun getSfmcSdkModuleConfig(marketingCloud: MarketingCloud): SFMCSdkModuleConfig =
        SFMCSdkModuleConfig.build {
            // appId and serverUrl are converted to strings, analytics and geofencing are switched
            // on, and notifications use the push icon with MarketingCloudPushIntentProvider.
            pushModuleConfig = MarketingCloudConfig.builder()
                .setApplicationId(marketingCloud.pushApp.appId.toString())
                .setAccessToken(marketingCloud.pushApp.accessToken)
                .setMarketingCloudServerUrl(marketingCloud.pushApp.serverUrl.toString())
                .setMid(marketingCloud.pushApp.mid)
                .setAnalyticsEnabled(true)
                .setGeofencingEnabled(true)
                .setNotificationCustomizationOptions(
                    NotificationCustomizationOptions.create(
                        R.drawable.ic_push_notification,
                        MarketingCloudPushIntentProvider(),
                        null
                    )
                )
                .build(application)
        }

    companion object {
        /**
         * handlePermissionsResult ignores every result whose code differs from this one.
         */
        const val REQUEST_LOCATION_PERMISSIONS = 36693
    }

}
