/*
 * Gates app use behind a biometric unlock, driven by per-user admin preferences. The `lockType`
 * state moves between None, Enrollment and Validation: `lock()` picks Validation when the device
 * has a secure keyguard and Enrollment otherwise, and `unlock()` resets it to None. The inner
 * lifecycle observer tracks the current started activity and when the app went to the background.
 * On return after the timeout, it reopens that activity's intent in `BiometricLockActivity` and
 * finishes the caller. `checkBiometricLock` reads the state for each activity, either relaunching
 * validation or showing an enrollment dialog, and a receiver registered only while in the
 * foreground reacts to user switches.
 */
package com.obnerex.community.biometrics

import android.app.Activity
import android.app.Application
import android.app.KeyguardManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.os.Bundle
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import androidx.biometric.BiometricManager
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.obnerex.community.R
import com.obnerex.community.activity.SandboxSwitcherActivity
import com.obnerex.community.app.GlobalServices
import com.obnerex.community.app.SecurityServices
import com.obnerex.community.interfaces.Logger
import com.obnerex.community.marker.GlobalMarker
import com.obnerex.community.marker.MarkerScope
import com.obnerex.community.marker.mark
import com.obnerex.community.marker.setAttributes
import com.obnerex.community.sdk.CaselessMapSearch
import com.obnerex.community.sdk.CommunitySDKManager
import com.obnerex.community.sdk.User
import com.obnerex.community.sdk.UserManager
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

class Biometrics(
    private val application: Application,
    private val sdkManager: CommunitySDKManager,
    private val userManager: UserManager,
    private val logger: Logger,
    markerScope: MarkerScope<GlobalMarker>
) : MarkerScope<GlobalMarker> by markerScope {
    /**
     * Value is in minutes; `getBiometricUnlockTimeout` converts it to milliseconds.
     */
    val defaultBiometricTimeout: Long = 15
    var biometricLifecycleObserver = BiometricLifecycleObserver()
    /**
     * Holds one cached dialog that is reused until `clearEnrollmentDialog` sets this back to null.
     */
    private var enrollmentDialogLock: AlertDialog? = null

    /**
     * Only a case-insensitive "true" enables the lock; any other value, a missing pref or a guest
     * user gives false.
     */
    private fun getBiometricUnlockEnabled() : Boolean {
        return getPref(ENABLE_BIOMETRICS_ATTR)?.lowercase()?.let {
            when (it) {
                "true" -> true
                "false" -> false
                else -> false
            }
        } ?: false
    }

    /**
     * A logged-in user's pref is read as minutes, so "5" gives 300000 ms, while "abc" logs a
     * warning and falls back to 15, giving 900000 ms; guests always get the default.
     */
    private fun getBiometricUnlockTimeout() : Long {
        return TimeUnit.MINUTES.toMillis(
            when (val user = userManager.user) {
                is User.Guest -> {
                    defaultBiometricTimeout
                }

                is User.LoggedIn -> {
                    getPref(BIOMETRIC_TIMEOUT_ATTR)?.let { attrVal ->
                        try {
                            return@let attrVal.toLong()
                        } catch (e: NumberFormatException) {
                            logger.w("Connected app attribute $BIOMETRIC_TIMEOUT_ATTR [$attrVal] is not a number", e)
                        }

                        // Default if attrVal is not requested type
                        return@let defaultBiometricTimeout
                    } ?: defaultBiometricTimeout
                }
            }
        )
    }

    private fun isDeviceSecure() : Boolean {
        return (
                application.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
                ).isDeviceSecure
    }

    /**
     * Checks BIOMETRIC_WEAK; any status other than success or none-enrolled is logged as a
     * hardware error and treated as not enrolled.
     */
    private fun areBiometricsEnrolled() : Boolean {
        return when (val canAuthenticate = BiometricManager.from(application)
            .canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK)) {
            BiometricManager.BIOMETRIC_SUCCESS -> true
            BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED -> false
            else -> false.also {
                logger.e("Biometric hardware error: $canAuthenticate")
            }
        }
    }


    /**
     * Only the first grant result is read, so an empty array yields null and nothing happens;
     * other request codes are ignored.
     */
    fun handlePermissionsResult(
        requestCode: Int,
        grantResults: IntArray,
        activity: Activity
    ) {
        when (requestCode) {
            REQUEST_FINGERPRINT_PERMISSION -> {
                when (grantResults.firstOrNull()) {
                    PERMISSION_GRANTED -> {
                        launchBiometricAuth(activity)
                    }
                    PERMISSION_DENIED -> logger.i("Fingerprint permission denied by user")
                }
            }
        }
    }

    private val loginReceiver = LoginReceiver()

    /**
     * Registered on foreground and unregistered on background; the calls must stay paired, since
     * unregistering a receiver that is not registered throws IllegalArgumentException.
     */
    private fun registerLoginReceiver() {
        ContextCompat.registerReceiver(
            application,
            loginReceiver,
            IntentFilter("com.salesforce.USERSWITCHED"),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
    }

    private fun unregisterLoginReceiver() {
        application.unregisterReceiver(loginReceiver)
    }

    /**
     * As a nested, not inner, class it reaches the `Biometrics` instance through
     * `SecurityServices`; a logged-in user is unlocked, otherwise `validateBiometrics` refreshes
     * and may re-lock.
     */
    class LoginReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            GlobalServices.globalLaunch {
                SecurityServices.get().biometrics.run {
                    if (userManager.user is User.LoggedIn) { unlock() }
                    else {
                        validateBiometrics()
                    }
                }
            }
        }
    }

    /**
     * `lock()` runs before the dialog, so the state is already set when `BiometricLockActivity`
     * starts.
     */
    fun launchBiometricAuth(activity: Activity) {

        if (userManager.user is User.LoggedIn
            && getBiometricUnlockEnabled()
            && activity !is SandboxSwitcherActivity) {

            logger.i("Launching biometric lock")
            lock()
            showBiometricDialog(activity)
        }
    }

    /**
     * Copies the current intent so its action, data and extras carry over, then finishes the
     * caller so it leaves the back stack.
     */
    fun showBiometricDialog(activity: Activity) {
        logger.i("Starting the biometric lock activity.")
        activity.startActivity(
            Intent(activity.intent)
                .setClassName(activity, BiometricLockActivity::class.java.name)
        )
        logger.i("Finishing the current activity: ${activity::class.simpleName}")
        activity.finish()
    }

    /**
     * The dialog is built with the first caller's context and returned as-is to later callers
     * until it is cleared. Because it cannot be cancelled, it stays up until
     * `clearEnrollmentDialog` dismisses it.
     */
    private fun getEnrollmentDialog(context: Context): AlertDialog {
        val tempLock = enrollmentDialogLock
        return when (tempLock) {
            null -> {
                AlertDialog.Builder(context, R.style.Community_Safe_AlertDialog).apply {
                    setTitle(context.getString(R.string.unlock_with_biometrics))
                    setMessage(context.getString(R.string.enroll_biometrics, context.getString(R.string.app_name)))
                    setCancelable(false)
                    setPositiveButton(context.getString(R.string.open_settings)) { _, _ ->
                        logger.i("Starting the OS security settings activity.")
                        ContextCompat.startActivity(
                            context,
                            Intent(Settings.ACTION_SECURITY_SETTINGS),
                            null
                        )
                    }
                }.create().also { enrollmentDialogLock = it }
            }
            else -> tempLock
        }
    }

    /**
     * A dismiss failure, such as when the window is already gone, is logged, and the field is
     * still reset.
     */
    private fun clearEnrollmentDialog() {
        try {
            enrollmentDialogLock?.dismiss()
        } catch (e: Throwable) {
            logger.i("Non fatal error occurred while dismissing EnrollmentDialog", e)
        }
        enrollmentDialogLock = null
    }

    /**
     * Clears any earlier dialog first, and a disabled pref forces None. In Enrollment, if
     * biometrics are now enrolled or the device is secure, the state drops to None rather than
     * moving to Validation.
     */
    fun checkBiometricLock(activity: Activity) {
        clearEnrollmentDialog()

        if (!getBiometricUnlockEnabled()) {
            lockType = LockTypeState.None
            return
        }

        when (lockType) {
            LockTypeState.Validation -> launchBiometricAuth(activity)
            LockTypeState.Enrollment -> {
                if (!areBiometricsEnrolled() && !isDeviceSecure()) {
                    logger.i("Launching biometric enrollment")
                    getEnrollmentDialog(activity).show()
                } else {
                    lockType = LockTypeState.None

                }
            }
            else -> {}
        }
    }

    /**
     * A failed refresh is only logged; the lock decision then uses whatever user and prefs are
     * current.
     */
    suspend fun validateBiometrics() {
        try {
            userManager.refresh()
        } catch (e: Throwable) {
            logger.w("Error refreshing UserManager", e)
        }

        if (getBiometricUnlockEnabled()) {
            lock()
        }
    }

    /**
     * Does not check the enable pref itself; callers do that before calling.
     */
    fun lock() {
        lockType = when {
            isDeviceSecure() -> LockTypeState.Validation
            else -> LockTypeState.Enrollment
        }
    }

    enum class LockTypeState {
        None, Enrollment, Validation
    }

    /**
     * Guests have no admin prefs, so every lookup returns null for them.
     */
    private fun getPref(key: String): String? {
        return when (val user = userManager.user) {
            is User.Guest -> {
                null
            }
            is User.LoggedIn -> {
                val prefs = sdkManager.adminSettingsManager.getPrefs(user.userAccount)

                CaselessMapSearch(prefs).search(key)
            }
        }
    }

    /**
     * Only `lock`, `unlock` and `checkBiometricLock` change the state, because the setter is
     * private.
     */
    var lockType: LockTypeState = LockTypeState.None
        private set

    /**
     * The Enrollment state does not count as locked.
     */
    val isAppLocked: Boolean
        get() = lockType == LockTypeState.Validation

    fun cancelAuthentication() {
        if (isAppLocked) {
            biometricLifecycleObserver.cancelAuthentication()
        }
    }

    fun unlock() {
        logger.i("Biometric Lock unlocked")
        lockType = LockTypeState.None
    }

    inner class BiometricLifecycleObserver()
        : LifecycleObserver, Application.ActivityLifecycleCallbacks {

        /**
         * Starts at 0, so on the first foreground the elapsed time always exceeds the timeout, and
         * auth launches if the other conditions hold.
         */
        private var timeBackgrounded : Long = 0L
        /**
         * A weak reference, so a stopped activity is not kept alive by the observer.
         */
        private var activeActivity = WeakReference<Activity?>(null)

        /**
         * Forwards only when the tracked activity is `BiometricLockActivity`; a cleared reference
         * records a marker instead.
         */
        fun cancelAuthentication() {
            activeActivity.get()?.let {
                if (it is BiometricLockActivity) {
                    it.cancelAuthentication()
                }
            } ?: run {
                GlobalServices.globalLaunch {
                    mark(GlobalMarker.BiometricsActiveActivityIsNull) {
                        setAttributes("state" to "cancelAuthentication")
                    }
                }
            }
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        fun onMoveToForeground() {
            registerLoginReceiver()

            // Skips when already in Validation, so the lock screen is not relaunched. With a
            // 15-minute timeout, returning after 10 minutes gives 600000 < 900000, so there is no
            // lock, while 20 minutes locks.
            if (!isAppLocked
                && System.currentTimeMillis() - timeBackgrounded >= getBiometricUnlockTimeout()) {
                activeActivity.get()?.let {
                    launchBiometricAuth(it)
                } ?: run {
                    GlobalServices.globalLaunch {
                        mark(GlobalMarker.BiometricsActiveActivityIsNull) {
                            setAttributes("state" to "onMoveToForeground")
                        }
                    }
                }
            }
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        fun onMoveToBackground() {
            unregisterLoginReceiver()
            // This timestamp is what `onMoveToForeground` subtracts from the current time.
            timeBackgrounded = System.currentTimeMillis()
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

        /**
         * The most recently started activity becomes the target for launching auth.
         */
        override fun onActivityStarted(activity: Activity) {
            activeActivity = WeakReference(activity)
        }

        override fun onActivityResumed(activity: Activity) {}

        override fun onActivityPaused(activity: Activity) {}

        /**
         * Clears only if the stopped activity is the tracked one, because during a transition the
         * next activity's start runs before the previous one stops.
         */
        override fun onActivityStopped(activity: Activity) {
            activeActivity.get()?.let {
                if (it == activity) {
                    activeActivity.clear()
                }
            } ?: run {
                GlobalServices.globalLaunch {
                    mark(GlobalMarker.BiometricsActiveActivityIsNull) {
                        setAttributes("state" to "onActivityStopped")
                    }
                }
            }
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

        override fun onActivityDestroyed(activity: Activity) {}
    }

    companion object {
        const val ENABLE_BIOMETRICS_ATTR = "ENABLE_BIOMETRICS_UNLOCK"
        const val BIOMETRIC_TIMEOUT_ATTR = "REQUIRE_BIOMETRICS_AFTER"

        /**
         * The request code matched in `handlePermissionsResult`.
         */
        const val REQUEST_FINGERPRINT_PERMISSION = 60
    }
}
