/*
 * Listens for an auth-config-complete broadcast while the observed lifecycle is started, and
 * exposes its success flag as a flow. onStart registers the receiver as not exported. It is
 * unregistered in onStop, or after the first broadcast it receives, whichever comes first.
 * onSuccess gives callers the state with its initial null removed, so collectors see nothing until
 * a flag arrives.
 */
package com.obnerex.community.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull

internal class AuthConfigLoadedManager(
    private val context: Context
) : LifecycleObserver {

    /**
     * Null means no result has arrived yet; as a StateFlow, it keeps only the latest value and
     * does not re-emit a value equal to the current one.
     */
    private val state = MutableStateFlow<Boolean?>(null)

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if (
                intent != null
                && intent.action == "com.salesforce.AUTH_CONFIG_COMPLETE"
            ) {
                // If the extras lack this key or hold a non-Boolean under it, the state is left
                // unchanged.
                val wasRequestSuccessful = intent.extras?.get("com.salesforce.WAS_REQUEST_SUCCESSFUL") as? Boolean
                if (wasRequestSuccessful != null) {
                    state.value = wasRequestSuccessful
                }
            }
            // This runs for every delivered intent, so each registration takes at most one result;
            // the next onStart registers again.
            unregisterReceiver()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        ContextCompat.registerReceiver(context, receiver, IntentFilter("com.salesforce.AUTH_CONFIG_COMPLETE"), ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        unregisterReceiver()
    }

    private fun unregisterReceiver() {
        // The receiver may already be unregistered
        try {
            context.unregisterReceiver(receiver)
        } catch (t: Throwable) {
        }
    }

    fun onSuccess(): Flow<Boolean> = state.asStateFlow().filterNotNull()
}
