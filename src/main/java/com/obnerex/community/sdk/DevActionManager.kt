/*
 * Decides, from the facade's build type, whether the developer menu is offered and which info rows
 * and actions it carries. The build type is mapped to a DevDialogStatus on every read, and
 * isDevSupportEnabled, getDevSupportInfo and getDevActions each branch on that status. Actions are
 * added through chained extension functions on the handler map; each returns the map via apply, so
 * the chain order sets the entry order. The user and playground managers are held lazily and read
 * only inside getDevSupportInfo or action handlers.
 */
package com.obnerex.community.sdk

import android.app.Activity
import android.app.Application
import android.app.DatePickerDialog
import android.content.Intent
import com.microsoft.appcenter.crashes.Crashes
import com.meltafen.facade.extensions.BuildTypeX
import com.meltafen.facade.extensions.buildTypeX
import com.obnerex.community.BuildConfig
import com.obnerex.community.R
import com.obnerex.community.activity.CommunitiesWebviewActivity
import com.obnerex.community.activity.startFeedbackActivity
import com.obnerex.community.app.GlobalServices
import com.obnerex.community.app.MarketingCloudManager
import com.obnerex.community.app.Status
import com.obnerex.community.playground.PlaygroundManager
import com.obnerex.community.playground.Uninitialized
import com.obnerex.community.playground.ValidCommunity
import com.salesforce.androidsdk.app.SalesforceSDKManager.DevActionHandler
import com.salesforce.androidsdk.config.LoginServerManager
import com.salesforce.androidsdk.push.PushMessaging
import com.salesforce.androidsdk.ui.DevInfoActivity
import com.salesforce.mysalesforce.facade.dsl.AndroidFacade3
import java.util.LinkedHashMap
import kotlin.Lazy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * Handles dev/debug options per build type and device
 */
class DevActionManager(
    private val application: Application,
    private val facade: AndroidFacade3,
    internal val lazyLoginServerManager: Lazy<LoginServerManager>,
    internal val lazyUserManager: Lazy<UserManager>,
    private val lazyPlaygroundManager: Lazy<PlaygroundManager>,
    private val marketingCloudManager: MarketingCloudManager,
    private val scope: CoroutineScope
) {

    /**
     * Recomputed on each access rather than cached: a Publisher build maps to Disabled and a
     * Playground build maps to PlaygroundRelease.
     */
    private val devDialogStatus: DevDialogStatus
        get() = when (val buildTypeX = facade.buildTypeX) {
            is BuildTypeX.Publisher -> DevDialogStatus.Disabled // Do not show dev menu
            is BuildTypeX.Playground -> DevDialogStatus.PlaygroundRelease // Only playground study specific stuff
        }

    /**
     * False only for Disabled, so a Publisher build reports no dev support and a Playground build
     * reports it.
     */
    fun isDevSupportEnabled() = when (devDialogStatus) {
        DevDialogStatus.Disabled -> false
        DevDialogStatus.Dev -> true
        DevDialogStatus.PlaygroundDev -> true
        DevDialogStatus.PlaygroundRelease -> true
    }

    /**
     * Gathers build, Marketing Cloud, push and community details into a flat list for display.
     */
    fun getDevSupportInfo(): List<String> {

        val buildId = BuildConfig.COMMIT
        val applicationId = "com.obnerex.mycommunity.ORG_ID.APP_ID"
        val versionName = BuildConfig.VERSION_NAME
        val versionCode = BuildConfig.VERSION_CODE.toString()
        val buildType = facade.buildType

        // Marketing Cloud status is read separately for the contact key and the device id, so the
        // two rows can differ if the status changes between reads.
        val contactKey = when (val status = marketingCloudManager.status) {
            is Status.NotPresent -> "(Not present in facade)"
            is Status.Registering -> "(Still registering)"
            is Status.Registered -> status.contactKey
        }
        val deviceId = when (val status = marketingCloudManager.status) {
            is Status.NotPresent -> "(Not present in facade)"
            is Status.Registering -> "(Still registering)"
            is Status.Registered -> status.deviceId
        }
        // Reading the lazy value initializes the user manager if it has not been created yet; a
        // guest user skips the push registration check.
        val pushStatus = when (val user = lazyUserManager.value.user) {
            is User.Guest -> "Not registered (no user)"
            is User.LoggedIn -> {
                // Push registration is checked for the logged-in user's account.
                val registered = PushMessaging.isRegistered(application, user.userAccount)
                if (registered) "Registered" else "Not registered"
            }
        }

        // For Playground builds, runBlocking waits on the suspending getCommunity call, so the
        // calling thread is blocked until the community is known.
        val communityUrl = when (val buildTypeX = facade.buildTypeX) {
            is BuildTypeX.Publisher -> buildTypeX.communityServer.url.toString()
            is BuildTypeX.Playground -> when (val data = runBlocking { lazyPlaygroundManager.value.getCommunity() }) {
                is Uninitialized -> "Uninitialized"
                is ValidCommunity -> data.communityUrl.toString()
            }
        }

        // Labels sit at even indices and their values at odd indices, for example "Version" at
        // index 4 and versionName at index 5; a null build type becomes "Unknown".
        return mutableListOf(
            "Commit",
            buildId,
            "Id",
            applicationId,
            "Version",
            versionName,
            "Version code",
            versionCode,
            "Build type",
            buildType ?: "Unknown",
            "MCloud contact key",
            contactKey,
            "MCloud device id",
            deviceId,
            "Push status",
            pushStatus,
            "Community URL",
            communityUrl
        )
    }

    /**
     * Dev and PlaygroundDev append to the passed map and so mutate it, keeping the caller's
     * existing entries. PlaygroundRelease starts from an empty map and drops them, and Disabled
     * returns an empty map. A repeated label overwrites the earlier handler but keeps its original
     * position.
     */
    fun getDevActions(
        frontActivity: Activity?,
        existing: LinkedHashMap<String?, DevActionHandler?>
    ) = when (devDialogStatus) {
        DevDialogStatus.Disabled -> linkedMapOf<String?, DevActionHandler?>()
        DevDialogStatus.Dev -> existing.addSendEventLogs(frontActivity)
            .addRevokeAccessToken()
            .addCrashApp()
            .addManualTests(frontActivity)
        DevDialogStatus.PlaygroundRelease -> linkedMapOf<String?, DevActionHandler?>()
            .addStartPlaygroundSelector(frontActivity)
            .addSendEventLogs(frontActivity)
            .addShowBuildInfo(frontActivity)
            .addLogout(frontActivity)
        DevDialogStatus.PlaygroundDev -> existing.addSendEventLogs(frontActivity)
            .addRevokeAccessToken()
            .addCrashApp()
            .addStartPlaygroundSelector(frontActivity)
            .addManualTests(frontActivity)
    }

    private fun LinkedHashMap<String?, DevActionHandler?>.addRevokeAccessToken() = apply {
        // Revokes the current user's access token
        this["Revoke access token"] = DevActionHandler {
            // The revoke work is handed to a closure holding this manager and launched through
            // GlobalServices.globalLaunch rather than on this class's scope.
            GlobalServices.globalLaunch(DevActionManagerRevokeAccessTokenClosure(this@DevActionManager))
        }
    }

    private fun LinkedHashMap<String?, DevActionHandler?>.addCrashApp() = apply {
        // Crash app to test crash reporting
        this["Crash app"] = DevActionHandler {
            // Launched on the injected scope and switched to the IO dispatcher before the test
            // crash is triggered.
            scope.launch {
                withContext(Dispatchers.IO) {
                    Crashes.generateTestCrash()
                }
            }
        }
    }

    private fun LinkedHashMap<String?, DevActionHandler?>.addShowBuildInfo(frontActivity: Activity?) = apply {
        // Shows build info
        this["Show build info"] = DevActionHandler {
            // With no front activity the action does nothing.
            frontActivity?.run {
                val intent = Intent(frontActivity, DevInfoActivity::class.java)
                frontActivity.startActivity(intent)
            }
        }
    }

    private fun LinkedHashMap<String?, DevActionHandler?>.addLogout(frontActivity: Activity?) = apply {
        // Logout
        this.addAction("Logout", scope) {
            // Runs through addAction on the injected scope, passing the front activity, which may
            // be null, to the user manager.
            lazyUserManager.value.logout(frontActivity, false)
        }
    }

    private fun LinkedHashMap<String?, DevActionHandler?>.addSendEventLogs(frontActivity: Activity?) = apply {
        // Opens the feedback screen to send event logs
        this["Send event logs"] = DevActionHandler {
            // Nothing happens when there is no front activity to start the feedback screen from.
            frontActivity?.run {
                startFeedbackActivity()
            }
        }
    }

    private fun LinkedHashMap<String?, DevActionHandler?>.addStartPlaygroundSelector(frontActivity: Activity?) = apply {
        // Adds an action to select the playground community
        val selectCommunityText = application.getString(R.string.select_community)
        this.addAction(selectCommunityText, scope, DevActionManagerStartPlaygroundSelectorClosure(frontActivity))
    }

    private fun LinkedHashMap<String?, DevActionHandler?>.addManualTests(frontActivity: Activity?) = apply {
        // Manual test actions, only available on the webview activity
        if (frontActivity != null && frontActivity is CommunitiesWebviewActivity) {
            this.addAction("Test date picker branding", frontActivity) {
                // No date listener is passed, so choosing a date has no effect. The dialog uses
                // the ColorTestDatePicker style and zero initial date fields.
                val datePicker = DatePickerDialog(frontActivity, R.style.ColorTestDatePicker, null, 0, 0, 0)
                datePicker.setTitle("Date picker")
                datePicker.show()
            }
        }
    }
}
