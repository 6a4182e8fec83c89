package com.salesforce.nimbus.plugin.locationservice

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import androidx.fragment.app.Fragment
import com.salesforce.nimbus.plugin.locationservice.job.Job
import com.salesforce.nimbus.plugin.locationservice.job.LocationForegroundServiceJob
import com.salesforce.nimbus.plugin.locationservice.job.WatchPositionJob

/**
 * A fragment without a view that asks the user for the location permissions, then runs the jobs of the
 * [LocationService] that waited for them, or fails them.
 */
class LocationPermissionFragment : Fragment() {

    internal lateinit var locationService: LocationService
    private var jobType = LocationJobType.GPS

    /**
     * Registered as a field because AndroidX allows registering only before the fragment is
     * created.
     */
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { grants ->
            when {
                // All granted: check again, so the background permission held back in the first
                // round is asked for next.
                grants.isNotEmpty() && grants.values.all { it } -> requestMissingPermissions()
                // An empty result means the request was cancelled; a rationale still allowed means
                // the user can be asked again, so this is a denial rather than a disabled
                // permission.
                grants.isEmpty() || grants.keys.any { shouldShowRequestPermissionRationale(it) } ->
                    finish(LocationPermissionStatus.USER_DENIED_PERMISSION)
                else -> finish(LocationPermissionStatus.USER_DISABLED_PERMISSION)
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restores the job type after recreation, so a later result checks the permissions of the
        // right job type.
        savedInstanceState?.getString(LocationService.LOCATION_JOB_TYPE)?.let { jobType = LocationJobType.valueOf(it) }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(LocationService.LOCATION_JOB_TYPE, jobType.name)
    }

    companion object {
        fun newInstance(locationService: LocationService) =
            LocationPermissionFragment().apply { this.locationService = locationService }
    }

    /**
     * Asks for the permissions the [jobType] needs.
     */
    fun launchLocationPermissionActivity(jobType: LocationJobType) {
        this.jobType = jobType
        val locationManager = requireContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // With location turned off on the device, no permission is asked for and the jobs fail.
        if (!LocationManagerCompat.isLocationEnabled(locationManager)) {
            finish(LocationPermissionStatus.LOCATION_SERVICE_DISABLED)
        } else {
            requestMissingPermissions()
        }
    }

    private fun requestMissingPermissions() {
        val missing = LocationPermissionUtils.requiredPermissions(jobType).filter {
            ContextCompat.checkSelfPermission(requireContext(), it) != PackageManager.PERMISSION_GRANTED
        }
        when {
            // Nothing missing: the waiting jobs run without asking.
            missing.isEmpty() -> finish(LocationPermissionStatus.GRANTED)
            // Android asks for the background location only once the foreground location is granted
            missing.size > 1 -> permissionLauncher.launch((missing - Manifest.permission.ACCESS_BACKGROUND_LOCATION).toTypedArray())
            else -> permissionLauncher.launch(missing.toTypedArray())
        }
    }

    private fun finish(status: LocationPermissionStatus) {
        // Restored with a recreated activity and not asked again: the jobs that waited went with the old service
        if (!::locationService.isInitialized) {
            parentFragmentManager.beginTransaction().remove(this).commit()
            return
        }
        // A null code means the jobs run; any other code fails every waiting job with it.
        val failureCode = Job.getErrorCode(status)
        // Copied before the map is cleared, so the loop does not read the map while jobs run.
        val jobs = locationService.pendingJobsOnPermission.values.toList()
        locationService.pendingJobsOnPermission.clear()
        for (job in jobs) {
            if (failureCode != null) {
                job.failToRun(failureCode)
            } else {
                // Jobs that go on until they are stopped join the running ones
                if (job is WatchPositionJob || job is LocationForegroundServiceJob) {
                    locationService.runningJobs[job.jobId] = job
                }
                job.run()
            }
        }
        // Reached whatever the status, once every waiting job has run or failed.
        locationService.removeLocationPermissionFragment()
    }
}
