package com.salesforce.nimbus.plugin.locationservice

import android.Manifest.permission.ACCESS_BACKGROUND_LOCATION
import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.location.Location
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.tasks.CancellationToken
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.salesforce.nimbus.WebViewRuntime
import com.salesforce.nimbus.platform.EnablementCheckResult
import com.salesforce.nimbus.plugin.Page
import com.salesforce.nimbus.plugin.locationservice.geofence.Geofence
import com.salesforce.nimbus.plugin.locationservice.geofence.LocationForegroundService
import com.salesforce.nimbus.plugin.locationservice.geofence.MonitoredGeofences
import com.salesforce.nimbus.plugin.locationservice.job.GetCurrentPositionJob
import com.salesforce.nimbus.plugin.locationservice.job.Job
import com.salesforce.nimbus.plugin.promise
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LocationServiceWebViewBinderTest {

    private val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
    private val activity = controller.get()
    private val service = LocationService(activity, { activity.supportFragmentManager }, null)
    private val page = Page(activity).also { WebViewRuntime(it, listOf(LocationServiceWebViewBinder(service))).attach() }
    private val locationService: LocationServiceWebViewBinder = page.plugin("locationService")

    private fun grant(vararg permissions: String) = shadowOf(activity.application).grantPermissions(*permissions)

    private fun answerPermissionRequest(result: Int) {
        shadowOf(Looper.getMainLooper()).idle()
        val request = shadowOf(activity).lastRequestedPermission
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size) { result })
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun positionWaitsForPermissionAndFailsWhenTheUserTurnedItOff() {
        locationService.getCurrentPosition(promise("p1"), """{"enableHighAccuracy":true}""", "c1")
        answerPermissionRequest(PERMISSION_DENIED)

        assertEquals(
            listOf(
                """__nimbus.resolvePromise("p1",null,null)""",
                """__nimbus.callCallback("c1",null,{"code":"USER_DISABLED_PERMISSION","message":"Location access is turned off for this app in the device settings."})"""
            ),
            page.scripts
        )
        assertTrue(service.pendingJobsOnPermission.isEmpty())
        assertNull(activity.supportFragmentManager.findFragmentByTag("LOCATION_PERMISSION_FRAGMENT"))
    }

    @Test
    fun currentPositionWithoutALocationFixFails() {
        val noFix = object : FusedLocationProviderClient(activity) {
            override fun getCurrentLocation(priority: Int, token: CancellationToken): Task<Location> = Tasks.forResult(null)
        }
        var failure: LocationServiceFailure? = null
        GetCurrentPositionJob(noFix, LocationServiceOptions(), activity) { _, f -> failure = f }.run()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("UNKNOWN_REASON", failure?.code)
    }

    @Test
    fun aRequestUnderWayWhenTheActivityIsRecreatedIsAnsweredThroughItsRestoredFragment() {
        locationService.getCurrentPosition(promise("p1"), "{}", "c1")
        shadowOf(Looper.getMainLooper()).idle()
        val recreated = controller.recreate().get()
        val request = shadowOf(activity).lastRequestedPermission
        recreated.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size) { PERMISSION_DENIED })
        shadowOf(Looper.getMainLooper()).idle()

        assertNull(recreated.supportFragmentManager.findFragmentByTag("LOCATION_PERMISSION_FRAGMENT"))
    }

    @Test
    fun theServiceOfARecreatedActivityAsksThroughTheRestoredFragment() {
        locationService.getCurrentPosition(promise("p1"), "{}", "c1")
        shadowOf(Looper.getMainLooper()).idle()
        val recreated = controller.recreate().get()
        var failure: LocationServiceFailure? = null
        LocationService(recreated, { recreated.supportFragmentManager }, null).getCurrentPosition(LocationServiceOptions()) { _, f -> failure = f }
        shadowOf(Looper.getMainLooper()).idle()

        // the recreated activity still waits for the answer to the first request: Android refuses a second one at once
        assertEquals("USER_DENIED_PERMISSION", failure?.code)
        assertNull(recreated.supportFragmentManager.findFragmentByTag("LOCATION_PERMISSION_FRAGMENT"))
    }

    @Test
    fun watchRunsAtTheLocationClientUntilStoppedByItsId() {
        grant(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)
        locationService.startWatchingPosition(promise("p1"), "{}", "c1")
        val watchId = service.runningJobs.keys.single()
        locationService.stopWatchingPosition(promise("p2"), watchId)

        assertEquals(
            listOf("""__nimbus.resolvePromise("p1",$watchId,null)""", """__nimbus.resolvePromise("p2",null,null)"""),
            page.scripts
        )
        assertTrue(service.runningJobs.isEmpty())
    }

    @Test
    fun watchStoppedWhileWaitingForPermissionDoesNotStart() {
        locationService.startWatchingPosition(promise("p1"), "{}", "c1")
        val watchId = service.pendingJobsOnPermission.keys.single()
        locationService.stopWatchingPosition(promise("p2"), watchId)
        shadowOf(Looper.getMainLooper()).idle()
        grant(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)
        answerPermissionRequest(PERMISSION_GRANTED)

        assertTrue(service.runningJobs.isEmpty())
    }

    @Test
    fun geofenceIsCheckedThenHandedToTheGeofencingClient() {
        grant(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, ACCESS_BACKGROUND_LOCATION)
        locationService.startMonitoringGeofence(promise("p1"), """{"latitude":90.5,"longitude":2.35,"radius":100}""", "c1")
        locationService.startMonitoringGeofence(promise("p2"), """{"latitude":48.85,"longitude":-180.5,"radius":100}""", "c2")
        locationService.startMonitoringGeofence(promise("p3"), """{"latitude":48.85,"longitude":2.35,"radius":100}""", "c3")

        assertEquals(
            listOf(
                """__nimbus.callCallback("c1",null,{"code":"INVALID_LATITUDE","message":"The latitude must be between -90 and 90 degrees."})""",
                """__nimbus.resolvePromise("p1",null,null)""",
                """__nimbus.callCallback("c2",null,{"code":"INVALID_LONGITUDE","message":"The longitude must be between -180 and 180 degrees."})""",
                """__nimbus.resolvePromise("p2",null,null)""",
                """__nimbus.resolvePromise("p3",null,null)"""
            ),
            page.scripts
        )
        assertEquals(LocationForegroundService::class.java.name, shadowOf(activity.application).nextStartedService.component?.className)
    }

    @Test
    fun atMost100GeofencesAreMonitored() {
        val monitoredGeofences = MonitoredGeofences(activity)
        repeat(100) { monitoredGeofences.add(Geofence(48.0, 2.0 + it / 1000.0, 100f), "g$it") }
        locationService.startMonitoringGeofence(promise("p1"), """{"latitude":48.85,"longitude":2.35,"radius":100}""", "c1")

        assertEquals(
            """__nimbus.callCallback("c1",null,{"code":"MAX_GEOFENCE_MONITORED_REACHED","message":"At most 100 geofences can be monitored, and 100 are."})""",
            page.scripts.first()
        )
    }

    @Test
    fun geofenceIsNotStoppedWhenTheServiceIsNotEnabled() {
        service.enablementCheck = { answer -> answer(EnablementCheckResult(false, "Turned off by the administrator.")) }
        locationService.stopMonitoringGeofence(promise("p1"), "48.85,2.35,100.0", "c1")

        assertEquals(
            """__nimbus.callCallback("c1",null,{"code":"SERVICE_NOT_ENABLED","message":"The location service is not enabled. Turned off by the administrator."})""",
            page.scripts.first()
        )
    }

    @Test
    fun noGeofencesAreLeftToStopOrList() {
        grant(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, ACCESS_BACKGROUND_LOCATION)
        locationService.stopMonitoringAllGeofences(promise("p1"), "c1")
        MonitoredGeofences(activity).add(Geofence(48.85, 2.35, 100f), "48.85,2.35,100.0")
        locationService.getMonitoredGeofences(promise("p2"), "c2")

        assertEquals(
            listOf(
                """__nimbus.callCallback("c1",null,null)""",
                """__nimbus.resolvePromise("p1",null,null)""",
                """__nimbus.callCallback("c2",["48.85,2.35,100.0"],null)""",
                """__nimbus.resolvePromise("p2",null,null)"""
            ),
            page.scripts
        )
    }

    @Test
    fun permissionOutcomeIsMappedToItsFailure() {
        val job = Job(activity)
        fun failureOf(status: LocationPermissionStatus) = Job.getErrorCode(status)?.let { job.getLocationServiceFailureFromFailureCode(it).code }

        assertEquals("LOCATION_SERVICE_DISABLED", failureOf(LocationPermissionStatus.LOCATION_SERVICE_DISABLED))
        assertEquals("USER_DISABLED_PERMISSION", failureOf(LocationPermissionStatus.USER_DISABLED_PERMISSION))
        assertEquals("USER_DENIED_PERMISSION", failureOf(LocationPermissionStatus.USER_DENIED_PERMISSION))
        assertNull(failureOf(LocationPermissionStatus.GRANTED))
    }
}
