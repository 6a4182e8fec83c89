/*
 * Decides what the start gate does next and, when needed, refreshes the user session before the
 * main activity may start. nextAction first asks the playground manager whether a community must
 * be chosen and only otherwise runs refreshSession. That path waits for connectivity, compares the
 * stored last refresh time with the current time, then refreshes and stores a new time once the
 * interval has passed. Two LiveData fields report progress to observers: whether the device is
 * online and how long remains until the next refresh.
 */
package com.obnerex.community.startgate

import android.content.Intent
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obnerex.community.app.GlobalServices
import com.obnerex.community.app.data
import com.obnerex.community.app.updateData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.max

class StartActivityViewModel : ViewModel() {

    init {
        // Starts reading the application data as soon as the view model is created, without
        // waiting for or keeping the result.
        viewModelScope.launch { GlobalServices.application.data() }
    }

    /**
     * Remaining time until a refresh is due, clamped at zero; it is set on the main thread by
     * isSessionRefreshNeeded.
     */
    val timeToNextSessionRefreshMs: MutableLiveData<Long> = MutableLiveData()
    val isOnline = MutableLiveData(true)

    private suspend fun isSessionRefreshNeeded(): Boolean {

        val data = GlobalServices.application.data()
        val timeOfMostRecentSessionRefreshMs = data.lastSessionRefreshTimeMs
        val timeSinceSessionRefresh =
            GlobalServices.nowInMs.minus(timeOfMostRecentSessionRefreshMs)
        // Example: with the last refresh 500,000 ms ago, 840,000 minus 500,000 leaves 340,000 ms
        // and no refresh is needed; at 900,000 ms ago the result is -60,000, so zero is published
        // and a refresh is needed.
        val timeToNextSessionRefresh =
            SESSION_REFRESH_AFTER_MS -
                    timeSinceSessionRefresh

        withContext(Dispatchers.Main) { timeToNextSessionRefreshMs.value = max(0L, timeToNextSessionRefresh) }

        return timeToNextSessionRefresh <= 0
    }

    private suspend fun updateSessionRefreshNeeded() {
        GlobalServices.application.updateData { globalData ->
            globalData.toBuilder()
                    .setLastSessionRefreshTimeMs(GlobalServices.nowInMs).
                    build()
        }
    }

    private suspend fun awaitOnline() {

        var isWaitingToLogOnlineWait = true

        while (true) {
            val isConnected = GlobalServices.networkConnectivity.isConnected
            // Publishes the state on every poll, so observers also see it turn true on the pass
            // that returns.
            isOnline.apply { postValue(isConnected) }
            if (isConnected) {
                return
            } else {
                // Logs only on the first offline pass, not once a second.
                if (isWaitingToLogOnlineWait) {
                    GlobalServices.logger.i(
                            "The main activity is being blocked from starting until we're back online."
                    )
                    isWaitingToLogOnlineWait = false
                }
            }
            delay(1_000L)
        }
    }

    /**
     * If this function returns true that means a new session was created. Otherwise a session
     * refresh was not needed.
     */
    private suspend fun refreshSession(): Boolean {
        return withContext(Dispatchers.IO) {

            awaitOnline()

            GlobalServices.logger.i(
                    "The main activity is being blocked from starting while we check " +
                            "if a session refresh is needed."
            )

            val isSessionRefreshNeeded = isSessionRefreshNeeded()

            if (!isSessionRefreshNeeded) {
                GlobalServices.logger.i("A session refresh was not needed.")
                timeToNextSessionRefreshMs.value?.let { timeToNextSessionRefreshMs ->
                    GlobalServices.logger.i(
                            "If the gate activity is started more than ${timeToNextSessionRefreshMs / 1000}" +
                                    "s from now, a session refresh will occur."
                    )
                }

                return@withContext false
            } else {
                GlobalServices.logger.i(
                        "A session refresh is needed. " +
                                "The main activity has been blocked from starting until it completes."
                )
                // The new time is stored only after this call returns, so if it throws, the old
                // time stays and the next start tries again.
                GlobalServices.userManager.refreshSession()
                updateSessionRefreshNeeded()
                GlobalServices.application.apply {
                    sendBroadcast(Intent("com.obnerex.community.navigation.updatebackgroundtabs"))
                }
                return@withContext true
            }
        }
    }

    private suspend fun shouldSelectCommunity(): Boolean {
        return GlobalServices.playgroundManager.shouldSetCommunity()
    }

    suspend fun nextAction(): Action {
        // When a community must be selected, the session check is skipped entirely.
        return if (shouldSelectCommunity()) {
            Action.SelectCommunity
        } else {
            Action.ShowCommunity(refreshSession())
        }
    }
}

private const val SESSION_REFRESH_AFTER_MS = 70 * 12 * 1000L
