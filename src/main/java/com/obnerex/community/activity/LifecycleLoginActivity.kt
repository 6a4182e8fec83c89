/*
 * Forwards each lifecycle callback of the SDK login screen to a LifecycleRegistry, so that
 * observers added to this activity follow the login screen's state. Upward events (create, start,
 * resume) are sent after the super call. Downward events (pause, stop, destroy) are sent before
 * it. As a result, observers always run while the activity is already in, or still in, the
 * matching state.
 */
package com.obnerex.community.activity

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.salesforce.androidsdk.ui.LoginActivity

/**
 * The SDK's [LoginActivity] as a [LifecycleOwner], so that lifecycle observers can be added to it
 */
open class LifecycleLoginActivity : LoginActivity(), LifecycleOwner {
    /**
     * Passing this makes the activity the owner the registry reports on; the registry stays in its
     * initial state until onCreate moves it.
     */
    private val lifecycleRegistry = LifecycleRegistry(this)

    override fun getLifecycle(): Lifecycle = lifecycleRegistry

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
    }

    override fun onStart() {
        super.onStart()
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
    }

    override fun onResume() {
        super.onResume()
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
    }

    override fun onPause() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        super.onPause()
    }

    override fun onStop() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        super.onStop()
    }

    override fun onDestroy() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        super.onDestroy()
    }
}
