/*
 * Reports the device's network state in two ways. connection inspects the active network's
 * transports on every read. A callback flow tracks internet-capable networks and is held as a
 * StateFlow, started eagerly in the given scope when the object is built. isConnected reads that
 * flow's current value, isOnline exposes the flow itself, and logForever logs its changes.
 */
package com.obnerex.community.ailtn

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.telephony.TelephonyManager

import com.obnerex.community.app.GlobalServices

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn

/**
 * Simple class that provides the device network connectivity status
 */
class NetworkConnectivity(
    scope: CoroutineScope,
    private val connectivityManager: ConnectivityManager,
    private val telephonyManager: TelephonyManager,
) {
    /**
     * Wi-Fi is tested first, so a network with both Wi-Fi and cellular transports reports WiFi.
     * Other transports give Unknown, and no active network or capabilities gives NoConnection.
     */
    val connection: Connection
        get() = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
            ?.let { networkCapabilities ->
                when {
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> Connection.WiFi
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> Connection.Cellular
                    else -> Connection.Unknown
                }
            } ?: Connection.NoConnection

    private val isOnlineFlow = callbackFlow {
        // Online while any network with internet is available, e.g. cellular after Wi-Fi is lost.
        val networks = mutableSetOf<Network>()
        val callback = object : ConnectivityManager.NetworkCallback() {

            override fun onAvailable(network: Network) {
                // The set ignores a repeated onAvailable for the same network.
                networks += network
                trySend(true)
            }

            override fun onLost(network: Network) {
                networks -= network
                // For example, with Wi-Fi and cellular both available the set holds 2. Losing
                // Wi-Fi leaves 1, so true is sent and the app stays online.
                trySend(networks.isNotEmpty())
            }

            // This sends false without clearing the set.
            override fun onUnavailable() {
                trySend(false)
            }
        }
        connectivityManager.registerNetworkCallback(
            NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build(),
            callback,
        )
        // The callback is unregistered when the flow's collection in scope is cancelled.
        awaitClose { connectivityManager.unregisterNetworkCallback(callback) }
    }.stateIn(
        scope = scope,
        started = SharingStarted.Eagerly,
        initialValue = connectivityManager.activeNetworkInfo?.isConnectedOrConnecting ?: false,
    )

    enum class Connection {
        Unknown,
        NoConnection,
        WiFi,
        Cellular,
    }

    val isConnected get() = isOnlineFlow.value

    val isOnline get() = isOnlineFlow
}

internal fun NetworkConnectivity.logForever() {
    // StateFlow skips values equal to the current one, so a second onAvailable sending true again
    // logs nothing.
    GlobalServices.globalCollect(
        isOnline.onEach {
            GlobalServices.logger.i("The app has gone ${if (it) "online" else "offline"}.")
        },
    )
}
