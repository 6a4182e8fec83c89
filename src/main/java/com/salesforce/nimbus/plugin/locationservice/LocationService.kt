/*
 * Exposes device location and geofencing to JavaScript as the "locationService" plugin, built on
 * the fused location and geofencing clients. Each bound method first checks serviceIsEnabled and
 * validates its input. It then builds a Job whose callback logs the outcome and ends the task
 * before reaching the caller. The job runs at once if the needed permissions are held; otherwise
 * it is parked in pendingJobsOnPermission, keyed by jobId, and a headless
 * LocationPermissionFragment launches the permission activity. Watch jobs and the
 * foreground-service job are kept in runningJobs, so stopWatchingPosition, cleanup and the host's
 * ON_DESTROY can reach them. Geofence ids are read from the MonitoredGeofences store, and a
 * non-empty store makes construction start the foreground service.
 */
package com.salesforce.nimbus.plugin.locationservice

import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.GeofencingClient
import com.google.android.gms.location.LocationServices
import com.salesforce.nimbus.BoundMethod
import com.salesforce.nimbus.Plugin
import com.salesforce.nimbus.PluginOptions
import com.salesforce.nimbus.Runtime
import com.salesforce.nimbus.platform.EnablementCheckResult
import com.salesforce.nimbus.platform.NimbusLogLevel
import com.salesforce.nimbus.platform.NimbusLogger
import com.salesforce.nimbus.platform.NimbusLoggerUtils
import com.salesforce.nimbus.platform.NimbusNativeService
import com.salesforce.nimbus.platform.NimbusPluginFailure
import com.salesforce.nimbus.plugin.locationservice.LocationServiceFailure.Companion.invalidLatitude
import com.salesforce.nimbus.plugin.locationservice.LocationServiceFailure.Companion.invalidLongitude
import com.salesforce.nimbus.plugin.locationservice.LocationServiceFailure.Companion.maxGeofenceMonitoredReached
import com.salesforce.nimbus.plugin.locationservice.LocationServiceFailure.Companion.serviceNotEnabled
import com.salesforce.nimbus.plugin.locationservice.geofence.Geofence
import com.salesforce.nimbus.plugin.locationservice.geofence.GeofenceBroadcastReceiver
import com.salesforce.nimbus.plugin.locationservice.geofence.createGeofenceNotificationChannel
import com.salesforce.nimbus.plugin.locationservice.geofence.LocationForegroundService
import com.salesforce.nimbus.plugin.locationservice.geofence.MonitoredGeofences
import com.salesforce.nimbus.plugin.locationservice.job.GeofenceAddJob
import com.salesforce.nimbus.plugin.locationservice.job.GeofenceRemoveAllJob
import com.salesforce.nimbus.plugin.locationservice.job.GeofenceRemoveJob
import com.salesforce.nimbus.plugin.locationservice.job.GetCurrentPositionJob
import com.salesforce.nimbus.plugin.locationservice.job.Job
import com.salesforce.nimbus.plugin.locationservice.job.LocationForegroundServiceJob
import com.salesforce.nimbus.plugin.locationservice.job.WatchPositionJob

import java.util.Collections

/**
 * Nimbus Plugin for sending native location services requests.
 */
@PluginOptions(name = "locationService")
class LocationService
/**
 * Constructor for the [LocationService] class.
 * @param context Android [Context]. This is used for obtaining the fused location client
 * @param fragmentManagerResolver A way to resolve the [FragmentManager] at runtime
 * @param loggerDelegate A [NimbusLogger] delegate
 * @param tag String property which will be used by the Geofence broadcast receiver when creating the notification
 * @param appIconResourceId ResourceID of a drawable to be used as the notification's smallIcon
 */
constructor(
    context: Context,
    fragmentManagerResolver: () -> FragmentManager,
    override var loggerDelegate: NimbusLogger?,
    private val tag: String = "",
    private val appIconResourceId: Int = R.drawable.notifications_ico) : LocationServiceInterface, Plugin, NimbusNativeService, LifecycleEventObserver {

    override val pluginId = "LocationService"
    // Resolved once at construction from the given context and this class.
    override val pluginVersion = NimbusLoggerUtils.getPluginVersion(context, javaClass)

    // Starts unset; the constructor never assigns it.
    override var enablementCheck: (((EnablementCheckResult) -> Unit) -> Unit)? = null

    /**
     * The Android [Context]. Used for obtaining localized failure messages.
     */
    val appContext: Context = context.applicationContext

    // Invoked on every add or remove, so the FragmentManager is resolved at call time rather than
    // captured when the plugin is built.
    private val fragmentManagerCallback = fragmentManagerResolver
    // Assigned only by addLocationPermissionFragment; removeLocationPermissionFragment reads it,
    // so an add must happen first, or Kotlin throws UninitializedPropertyAccessException.
    private lateinit var locationPermissionFragment: LocationPermissionFragment
    // Store behind the geofence count limit, the init check and getMonitoredGeofences; its
    // getAll() map keys are the geofence ids handed back to callers.
    private val monitoredGeofences = MonitoredGeofences(appContext)

    /**
     * The [Job]s waiting for the location permissions to be granted.
     */
    val pendingJobsOnPermission = Collections.synchronizedMap(mutableMapOf<Int, Job>())

    /**
     * The running [Job]s.
     */
    val runningJobs = Collections.synchronizedMap(mutableMapOf<Int, Job>())

    // Built on first use from the application context, so a plugin that never asks for a position
    // never creates the client.
    private val fusedLocationClient: FusedLocationProviderClient by lazy {
        LocationServices.getFusedLocationProviderClient(
            appContext
        )
    }

    private val geofencingClient: GeofencingClient by lazy {
        LocationServices.getGeofencingClient(
            appContext
        )
    }

    // The same PendingIntent, with request code 0, is handed to every GeofenceAddJob.
    // FLAG_UPDATE_CURRENT rewrites its extras instead of making a second intent. FLAG_MUTABLE lets
    // location services add the geofence event data when it fires.
    private val geofencePendingIntent: PendingIntent by lazy {
        val intent = Intent(appContext, GeofenceBroadcastReceiver::class.java)
        // Extras are keyed by the companion constants, so the receiver reads the icon and tag this
        // instance was built with.
        intent.putExtra(NIMBUS_GEOFENCE_NOTIFICATION_SMALL_ICON, appIconResourceId)
        intent.putExtra(NIMBUS_GEOFENCE_APP_TAG, tag)
        PendingIntent.getBroadcast(appContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE)
    }

    // The notification channel is created before any geofence work can start the foreground
    // service or post to it.
    init {
        createGeofenceNotificationChannel(appContext)
        // Geofences persisted from earlier sessions need the foreground service running
        if (monitoredGeofences.getAll().isNotEmpty() && !LocationForegroundService.SERVICE_RUNNING) {
            startLocationForegroundService()
        }
    }

    // Task names tag nimbusTaskStarted, nimbusTaskEnded and log entries; the NIMBUS_GEOFENCE_*
    // keys name intent extras.
    companion object {
        /**
         * The LocationService type of the [Job].
         */
        internal const val LOCATION_JOB_TYPE = "LocationJobType"

        /**
         * The [Job] name for getting the current position.
         */
        internal const val GET_CURRENT_POSITION_TASK_NAME = "GetCurrentPosition"

        /**
         * The [Job] name for starting to receive positions updates.
         */
        internal const val START_WATCHING_POSITION_TASK_NAME = "StartWatchingPosition"

        /**
         * The [Job] name for stopping to receive positions updates.
         */
        internal const val STOP_WATCHING_POSITION_TASK_NAME = "StopWatchingPosition"

        /**
         * The [Job] name for starting monitoring a geofence.
         */
        internal const val START_MONITORING_GEOFENCE_TASK_NAME = "StartMonitoringGeofence"

        /**
         * The [Job] name for stopping monitoring a geofence.
         */
        internal const val STOP_MONITORING_GEOFENCE_TASK_NAME = "StopMonitoringGeofence"

        /**
         * The [Job] name for stopping monitoring all geofences.
         */
        internal const val STOP_MONITORING_ALL_GEOFENCES_TASK_NAME = "StopMonitoringAllGeofences"

        /**
         * The [Job] name for getting all monitored geofences.
         */
        internal const val GET_MONITORED_GEOFENCES_TASK_NAME = "GetMonitoredGeofences"

        /**
         * The key for name of the geofence id.
         */
        internal const val NIMBUS_GEOFENCE_ID = "NimbusGeofenceId"

        /**
         * The key for the entry notification mode.
         */
        internal const val NIMBUS_GEOFENCE_NOTIFICATION_MODE_ENTRY = "NimbusGeofenceNotificationModeEntry"

        /**
         * The key for the exit notification mode.
         */
        internal const val NIMBUS_GEOFENCE_NOTIFICATION_MODE_EXIT = "NimbusGeofenceNotificationModeExit"

        /**
         * The key for the notification mode enumeration.
         */
        internal const val NIMBUS_GEOFENCE_NOTIFICATION_MODE = "NimbusGeofenceNotificationMode"

        /**
         * The key for the app notification small icon.
         */
        internal const val NIMBUS_GEOFENCE_NOTIFICATION_SMALL_ICON = "NimbusGeofenceNotificationSmallIcon"

        /**
         * The key for the app notification tag.
         */
        internal const val NIMBUS_GEOFENCE_APP_TAG = "NimbusGeofenceAppTag"

        /**
         * The maximum number of geofences that can be monitored.
         */
        private const val MAX_GEOFENCE_COUNT = 100
    }


    /**
     * Configure the JavaScript interface.
     * @param runtime The [Runtime] for this plugin.
     * @param <JavascriptEngine> JavaScript engine
     * @param <EncodedType> EncodedType
     */
    override fun <JavascriptEngine, EncodedType> customize(
        runtime: Runtime<JavascriptEngine, EncodedType>
    ) {
        // Delegates to the Plugin default; cleanup below adds job teardown on top of the matching
        // default.
        super<Plugin>.customize(runtime)
    }

    // This and the next three overrides only forward to the NimbusNativeService defaults, which
    // supply the task, logging and enablement behaviour the bound methods rely on.
    override fun nimbusTaskStarted(taskName: String?) {
        super<NimbusNativeService>.nimbusTaskStarted(taskName)
    }

    override fun nimbusTaskEnded(taskName: String?, data: HashMap<String, Any>?, failure: NimbusPluginFailure?) {
        super<NimbusNativeService>.nimbusTaskEnded(taskName, data, failure)
    }

    override fun log(name: String?, message: String?, level: NimbusLogLevel?) {
        super<NimbusNativeService>.log(name, message, level)
    }

    override fun serviceIsEnabled(): EnablementCheckResult {
        return super<NimbusNativeService>.serviceIsEnabled()
    }

    // Looks up the tag first, so at most one permission fragment is added to the manager. A new
    // fragment gets block only through runOnCommit. Because commit() is asynchronous, launching
    // the permission activity waits until the fragment is actually attached.
    private fun addLocationPermissionFragment(block: () -> Unit = {}) {
        val fm = fragmentManagerCallback.invoke()
        if (fm.findFragmentByTag("LOCATION_PERMISSION_FRAGMENT") == null) {
            locationPermissionFragment = LocationPermissionFragment.newInstance(this)
            fm
                .beginTransaction()
                .add(locationPermissionFragment, "LOCATION_PERMISSION_FRAGMENT")
                .runOnCommit {
                    block()
                }
                .commit()
        } else {
            // A fragment restored with its activity, or added by an earlier instance, asks for this service now
            locationPermissionFragment = (fm.findFragmentByTag("LOCATION_PERMISSION_FRAGMENT") as LocationPermissionFragment).also { it.locationService = this }
            // The fragment is already attached, so the permission request runs immediately.
            block()
        }
    }

    /**
     * Remove the [LocationPermissionFragment] from the host activity.
     */
    fun removeLocationPermissionFragment() {
        // Removes only when the fragment under the tag equals the one this instance holds, so a
        // fragment tied to another service instance stays attached.
        val fm = fragmentManagerCallback.invoke()
        val fragment = fm.findFragmentByTag("LOCATION_PERMISSION_FRAGMENT")
        if (fragment == locationPermissionFragment) {
            fm
                .beginTransaction()
                .remove(locationPermissionFragment)
                .commit()
        }
    }
    
    // Result path: the job's result goes through handlePositionResults, which logs, ends the task
    // and then calls the caller's callback with exactly one of location or failure.
    @BoundMethod
    override fun getCurrentPosition(options: LocationServiceOptions, callback: (LocationResult?, LocationServiceFailure?) -> Unit) {
        // Started before the enablement check so the disabled path can still end the task through
        // handlePositionResults.
        nimbusTaskStarted(GET_CURRENT_POSITION_TASK_NAME)

        val enablementCheckResult = serviceIsEnabled()
        if (!enablementCheckResult.enabled) {
            handlePositionResults(
                GET_CURRENT_POSITION_TASK_NAME,
                null,
                serviceNotEnabled(appContext, enablementCheckResult.error),
                callback
            )
        } else {
            // Wrapping keeps the logging and task bookkeeping in this class; the job only ever
            // sees the wrapped callback.
            val callbackWithLogging: (LocationResult?, LocationServiceFailure?) -> Unit = { result, failure ->
                handlePositionResults(GET_CURRENT_POSITION_TASK_NAME, result, failure, callback)
            }

            val nimbusJob = GetCurrentPositionJob(
                locationClient = fusedLocationClient,
                pluginOption = options,
                context = appContext,
                callback = callbackWithLogging
            )

            // GPS permissions are missing, so the job is parked under its jobId and waits for the
            // permission flow instead of running now.
            if (!LocationPermissionUtils.hasAllLocationPerms(LocationJobType.GPS, appContext)) {
                pendingJobsOnPermission[nimbusJob.jobId] = nimbusJob
                addLocationPermissionFragment(block = {
                    locationPermissionFragment.launchLocationPermissionActivity(
                        LocationJobType.GPS
                    )
                })
            } else {
                // A one-shot position job is not put in runningJobs, so cleanupJobs and ON_DESTROY
                // do not reach it.
                nimbusJob.run()
            }
        }
    }

    // Returns -1 when the service is disabled and the job's id otherwise. The id comes back even
    // when the job is parked, so a caller can stop a watch before permission is resolved.
    @BoundMethod
    override fun startWatchingPosition(
        options: LocationServiceOptions,
        callback: (LocationResult?, LocationServiceFailure?) -> Unit
    ): Int {
        nimbusTaskStarted(START_WATCHING_POSITION_TASK_NAME)

        val enablementCheckResult = serviceIsEnabled()
        return if (!enablementCheckResult.enabled) {
            handlePositionResults(
                START_WATCHING_POSITION_TASK_NAME,
                null,
                serviceNotEnabled(appContext, enablementCheckResult.error),
                callback
            )
            -1
        } else {
            val callbackWithLogging: (LocationResult?, LocationServiceFailure?) -> Unit = { result, failure ->
                handlePositionResults(START_WATCHING_POSITION_TASK_NAME, result, failure, callback)
            }

            val nimbusJob = WatchPositionJob(
                fusedLocationProviderClient = fusedLocationClient,
                options = options,
                context = appContext,
                callback = callbackWithLogging
            )

            if (!LocationPermissionUtils.hasAllLocationPerms(LocationJobType.GPS, appContext)) {
                pendingJobsOnPermission[nimbusJob.jobId] = nimbusJob
                addLocationPermissionFragment(block = {
                    locationPermissionFragment.launchLocationPermissionActivity(
                        LocationJobType.GPS
                    )
                })
            } else {
                // Tracked before run so stopWatchingPosition, cleanupJobs and ON_DESTROY can find
                // the watch and call its cleanup.
                runningJobs.put(nimbusJob.jobId, nimbusJob)
                nimbusJob.run()
            }

            nimbusJob.jobId
        }
    }

    // When the service is disabled this returns without touching any map or logging a task. An
    // unknown watchId skips cleanup through the safe call, leaves the maps unchanged and still
    // ends the task with no failure.
    @BoundMethod
    override fun stopWatchingPosition(watchId: Int) {
        if(serviceIsEnabled().enabled) {
            nimbusTaskStarted(STOP_WATCHING_POSITION_TASK_NAME)
            // Cleanup comes before removal because the job can only be found through the map.
            // Removing from the pending map as well covers a watch still waiting on permission.
            runningJobs[watchId]?.cleanup()
            runningJobs.remove(watchId)
            pendingJobsOnPermission.remove(watchId)
            nimbusTaskEnded(STOP_WATCHING_POSITION_TASK_NAME, null, null)
        }
    }

    /**
     * Add a proximity alert for the given geofence. This geofence stays active
     * until you call stopMonitoringGeofence or stopMonitoringAllGeofences.
     * @param geofence An object specifying the geofence properties.
     * @param callback A callback to be invoked with the success of the operation.
     */
    @BoundMethod
    override fun startMonitoringGeofence(geofence: Geofence, callback: (String?, LocationServiceFailure?) -> Unit) {
        // Declared ahead and assigned once, after every validation step has passed.
        val nimbusJob: GeofenceAddJob

        // A failure wins over an id. If both are null, neither branch runs, so no log is written,
        // the task isn't ended and the caller's callback is never invoked.
        val callbackWithLogging = { id: String?, failure: LocationServiceFailure? ->
            if (failure != null) {
                log(
                    name = START_MONITORING_GEOFENCE_TASK_NAME,
                    message = "Failed to start monitoring geofence - ${failure.localizedMessage}",
                    level = NimbusLogLevel.ERROR
                )
                nimbusTaskEnded(START_MONITORING_GEOFENCE_TASK_NAME, failure = failure)
                callback(null, failure)
            } else if (id != null) {
                log(
                    name = START_MONITORING_GEOFENCE_TASK_NAME,
                    message = "Successfully started monitoring geofence with id $id",
                    level = NimbusLogLevel.INFO
                )
                nimbusTaskEnded(START_MONITORING_GEOFENCE_TASK_NAME)
                callback(id, null)
            }
        }

        // Checks run in order: enablement, geofence count, latitude, longitude. Any failure
        // returns before the foreground service starts or a job is built.
        val enablementCheckResult = serviceIsEnabled()
        if (!enablementCheckResult.enabled) {
            callbackWithLogging(null, serviceNotEnabled(appContext, enablementCheckResult.error))
            return
        }

        // The count comes from the persisted store. For example, with 100 stored ids the next
        // request fails with maxGeofenceMonitoredReached(appContext, 100, 100), and no job is
        // made.
        if (monitoredGeofences.getAll().size == MAX_GEOFENCE_COUNT) {
            callbackWithLogging(
                null,
                maxGeofenceMonitoredReached(
                    appContext,
                    MAX_GEOFENCE_COUNT,
                    monitoredGeofences.getAll().size
                )
            )
            return
        }

        // Bounds are inclusive: 90.0 and -90.0 pass, while 90.5 fails with invalidLatitude.
        if (geofence.latitude > 90.0 || geofence.latitude < -90.0) {
            callbackWithLogging(null, invalidLatitude(appContext))
            return
        }

        // Likewise -180.0 and 180.0 pass and 180.5 fails with invalidLongitude.
        if (geofence.longitude > 180.0 || geofence.longitude < -180.0) {
            callbackWithLogging(null, invalidLongitude(appContext))
            return
        }

        // The service starts before the add job is built, so with permissions held it is running
        // before the geofence is registered; otherwise startLocationForegroundService parks its
        // own job.
        if (!LocationForegroundService.SERVICE_RUNNING) {
            startLocationForegroundService()
        }

        // Every add shares the single lazily built geofencePendingIntent, so all geofence events
        // reach the same broadcast receiver.
        nimbusJob = GeofenceAddJob(
            context = appContext,
            geofencingClient = geofencingClient,
            callback = callbackWithLogging,
            geofence = geofence,
            geofencePendingIntent = geofencePendingIntent
        )

        // Geofencing has its own permission type; a missing permission parks the add job exactly
        // as the position methods do.
        if (!LocationPermissionUtils.hasAllLocationPerms(LocationJobType.GEOFENCING, appContext)) {
            pendingJobsOnPermission[nimbusJob.jobId] = nimbusJob
            addLocationPermissionFragment(block = {
                locationPermissionFragment.launchLocationPermissionActivity(
                    LocationJobType.GEOFENCING
                )
            })
        } else {
            nimbusJob.run()
        }
    }

    /**
     * Removes a proximity alert for the given geofence.
     * @param withId A [Geofence] identifier.
     * @param callback A callback to be invoked with the success of the operation.
     */
    @BoundMethod
    override fun stopMonitoringGeofence(withId: String, callback: (LocationServiceFailure?) -> Unit) {
        // The id is not checked here against the store; GeofenceRemoveJob receives it as given and
        // reports any failure through the wrapped callback.
        val nimbusJob: GeofenceRemoveJob

        val callbackWithLogging = { failure: LocationServiceFailure? ->
            if (failure != null) {
                log(
                    name = STOP_MONITORING_GEOFENCE_TASK_NAME,
                    message = "Failed to stop monitoring geofence - ${failure.localizedMessage}",
                    level = NimbusLogLevel.ERROR
                )
                nimbusTaskEnded(STOP_MONITORING_GEOFENCE_TASK_NAME, failure = failure)
                callback(failure)
            } else {
                // The success log echoes the caller's withId, not a value returned by the job.
                log(
                    name = STOP_MONITORING_GEOFENCE_TASK_NAME,
                    message = "Successfully stopped monitoring geofence with id $withId",
                    level = NimbusLogLevel.INFO
                )
                nimbusTaskEnded(STOP_MONITORING_GEOFENCE_TASK_NAME)
                callback(null)
            }
        }


        val enablementCheckResult = serviceIsEnabled()
        if (!enablementCheckResult.enabled) {
            callbackWithLogging(serviceNotEnabled(appContext, enablementCheckResult.error))
            return
        }

        nimbusJob = GeofenceRemoveJob(
            context = appContext,
            geofencingClient = geofencingClient,
            callback = callbackWithLogging,
            geofenceId = withId
        )

        if (!LocationPermissionUtils.hasAllLocationPerms(LocationJobType.GEOFENCING, appContext)) {
            pendingJobsOnPermission[nimbusJob.jobId] = nimbusJob
            addLocationPermissionFragment(block = {
                locationPermissionFragment.launchLocationPermissionActivity(
                    LocationJobType.GEOFENCING
                )
            })
        } else {
            nimbusJob.run()
        }
    }

    @BoundMethod
    override fun stopMonitoringAllGeofences(callback: (LocationServiceFailure?) -> Unit) {
        // Same pattern as stopMonitoringGeofence, but the job needs no id.
        val nimbusJob: GeofenceRemoveAllJob

        val callbackWithLogging = { failure: LocationServiceFailure? ->
            if (failure != null) {
                log(
                    name = STOP_MONITORING_ALL_GEOFENCES_TASK_NAME,
                    message = "Failed to stop monitoring all geofences - ${failure.localizedMessage}",
                    level = NimbusLogLevel.ERROR
                )
                nimbusTaskEnded(STOP_MONITORING_ALL_GEOFENCES_TASK_NAME, failure = failure)
                callback(failure)
            } else {
                log(
                    name = STOP_MONITORING_ALL_GEOFENCES_TASK_NAME,
                    message = "Successfully stopped monitoring all geofences",
                    level = NimbusLogLevel.INFO
                )
                nimbusTaskEnded(STOP_MONITORING_ALL_GEOFENCES_TASK_NAME)
                callback(null)
            }
        }


        val enablementCheckResult = serviceIsEnabled()
        if (!enablementCheckResult.enabled) {
            callbackWithLogging(serviceNotEnabled(appContext, enablementCheckResult.error))
            return
        }

        nimbusJob = GeofenceRemoveAllJob(
            context = appContext,
            geofencingClient = geofencingClient,
            callback = callbackWithLogging
        )

        if (!LocationPermissionUtils.hasAllLocationPerms(LocationJobType.GEOFENCING, appContext)) {
            pendingJobsOnPermission[nimbusJob.jobId] = nimbusJob
            addLocationPermissionFragment(block = {
                locationPermissionFragment.launchLocationPermissionActivity(
                    LocationJobType.GEOFENCING
                )
            })
        } else {
            nimbusJob.run()
        }
    }

    // No job and no permission check: the ids are read straight from the persisted store and
    // delivered synchronously.
    @BoundMethod
    override fun getMonitoredGeofences(callback: (Array<String>, LocationServiceFailure?) -> Unit) {
        // The caller's callback runs on both paths, always with an array; on failure it is empty.
        val callbackWithLogging = { monitoredGeofences: Array<String>, failure: LocationServiceFailure? ->
            if (failure != null) {
                log(
                    name = GET_MONITORED_GEOFENCES_TASK_NAME,
                    message = "Failed to get monitored geofences - ${failure.localizedMessage}",
                    level = NimbusLogLevel.ERROR
                )
                nimbusTaskEnded(GET_MONITORED_GEOFENCES_TASK_NAME, failure = failure)
            } else {
                log(
                    name = GET_MONITORED_GEOFENCES_TASK_NAME,
                    message = "Successfully retrieved all monitored geofences",
                    level = NimbusLogLevel.INFO
                )
                nimbusTaskEnded(GET_MONITORED_GEOFENCES_TASK_NAME)
            }
            callback(monitoredGeofences, failure)
        }

        val enablementCheckResult = serviceIsEnabled()
        if (!enablementCheckResult.enabled) {
            // Disabled service gives an empty array together with the serviceNotEnabled failure.
            callbackWithLogging(
                emptyArray(),
                serviceNotEnabled(appContext, enablementCheckResult.error)
            )
            return
        }

        // Copies the store's keys into a new array, so the caller gets the current set of ids and
        // not a live view.
        val monitoredGeofences = this.monitoredGeofences.getAll().keys.toTypedArray()
        callbackWithLogging(monitoredGeofences, null)
    }

    /**
     * Handler for handling the results at the end of a Job.
     * @param taskName The name of the Job.
     * @param location Position result obtained by GPS
     * @param error [LocationServiceFailure] describing the failure. Can be null.
     * @param callback Callback to be invoked.
     */
    private fun handlePositionResults(
        taskName: String,
        location: LocationResult?,
        error: LocationServiceFailure?,
        callback: (LocationResult?, LocationServiceFailure?) -> Unit
    ) {
        // An error wins over a location. If both are null nothing happens: no log, no task end and
        // no callback.
        if (error != null) {
            log(
                name = taskName,
                message = "$taskName failed - ${error.localizedMessage}",
                level = NimbusLogLevel.ERROR
            )
            nimbusTaskEnded(taskName, failure = error)
            callback(null, error)
        } else if (location != null) {
            log(name = taskName, message = "$taskName succeeded", level = NimbusLogLevel.INFO)
            // The error is null on this branch, so the task ends without a failure.
            nimbusTaskEnded(taskName, failure = error)
            callback(location, null)
        }
    }

    /**
     * See [Plugin.cleanup].
     */
    override fun <JavascriptEngine, EncodedType> cleanup(runtime: Runtime<JavascriptEngine, EncodedType>) {
        // Runs the Plugin default before tearing down jobs.
        super<Plugin>.cleanup(runtime)
        cleanupJobs()
    }

    /**
     * Callback for the Lifecycle library to handle the onDestroy event of the host Activity.
     * @param source The [LifecycleOwner] whose state changed
     * @param event The lifecycle event
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Only ON_DESTROY acts. Running jobs get cleanup, but both maps keep their entries;
        // cleanupJobs is the path that clears them.
        if (event == Lifecycle.Event.ON_DESTROY) {
            for (job in runningJobs.values) {
                job.cleanup()
            }

            // Stops the foreground service directly; this does not depend on the service job being
            // in runningJobs.
            stopLocationForegroundService()
        }
    }

    // Uses the SERVICE permission type. With permission held, the job is tracked in runningJobs so
    // cleanupJobs and ON_DESTROY can reach it.
    private fun startLocationForegroundService() {
        val nimbusJob = LocationForegroundServiceJob(context = appContext)
        if (!LocationPermissionUtils.hasAllLocationPerms(LocationJobType.SERVICE, appContext)) {
            pendingJobsOnPermission[nimbusJob.jobId] = nimbusJob
            addLocationPermissionFragment(block = {
                locationPermissionFragment.launchLocationPermissionActivity(
                    LocationJobType.SERVICE
                )
            })
        } else {
            runningJobs[nimbusJob.jobId] = nimbusJob
            nimbusJob.run()
        }
    }

    private fun stopLocationForegroundService() {
        // An explicit intent for LocationForegroundService; stopService asks the system to stop it
        // whether or not this instance started it.
        val stopIntent = Intent(appContext, LocationForegroundService::class.java)
        appContext.stopService(stopIntent)
    }

    /**
     * Drops the pending jobs and cleans up the running jobs, invoked from [Plugin.cleanup].
     */
    private fun cleanupJobs() {
        // Pending jobs never ran, so they are dropped without cleanup. Running jobs are cleaned up
        // first and only then cleared, since the loop needs the map's values.
        pendingJobsOnPermission.clear()
        for (job in runningJobs.values) {
            job.cleanup()
        }
        runningJobs.clear()
    }

}
