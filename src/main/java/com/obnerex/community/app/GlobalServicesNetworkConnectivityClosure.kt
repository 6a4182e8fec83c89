/*
 * Builds NetworkConnectivity from globalScope and the connectivity and telephony system services;
 * the !! asserts throw NullPointerException if getSystemService returns null for either.
 */
package com.obnerex.community.app

import android.net.ConnectivityManager
import android.telephony.TelephonyManager

import com.obnerex.community.ailtn.NetworkConnectivity

internal object GlobalServicesNetworkConnectivityClosure : () -> NetworkConnectivity {
  override fun invoke(): NetworkConnectivity = NetworkConnectivity(
    GlobalServices.globalScope,
    GlobalServices.application.getSystemService(ConnectivityManager::class.java)!!,
    GlobalServices.application.getSystemService(TelephonyManager::class.java)!!,
  )
}
