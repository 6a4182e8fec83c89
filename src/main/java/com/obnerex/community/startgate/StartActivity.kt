/*
 * Gates entry to the app by asking the view model for an action on every resume. It then either
 * forwards the current intent to the community web view or finishes itself and opens the community
 * selector. Lifecycle events are written to the gate lifecycle state, which is delegated from
 * global services, so that other screens can see them. A receiver registered in onCreate and
 * removed in onDestroy lets the launched activity finish this gate through a back-press broadcast.
 */
package com.obnerex.community.startgate

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.google.android.material.snackbar.Snackbar
import com.obnerex.community.R
import com.obnerex.community.activity.CommunitiesWebviewActivity
import com.obnerex.community.activity.PlaygroundSelectorActivity
import com.obnerex.community.app.GlobalServices
import com.obnerex.community.databinding.StartScreenBinding
import com.obnerex.community.interfaces.i
import com.obnerex.community.splash.AnchoredSnackbar
import kotlinx.coroutines.launch

/**
 * The Start Activity is a thin gate activity that runs before the Main Activity. On resume it asks its
 * view model for the next action and then either opens the community selection screen or, after testing
 * the domain if needed, launches the Main Activity with the current intent.
 */
class StartActivity : ComponentActivity(), GateLifecycle by GlobalServices.gateLifecycle {

    /**
     * Obtained through viewModels(), so the same instance survives configuration changes and keeps
     * its connectivity data.
     */
    private val viewModel: StartActivityViewModel by viewModels()

    private val binding: StartScreenBinding by lazy {
        StartScreenBinding.inflate(layoutInflater)
    }

    /**
     * Uses an indefinite length, so the offline message stays until the observer dismisses it when
     * connectivity returns.
     */
    private val isOfflineSnackbar: AnchoredSnackbar by lazy {
        AnchoredSnackbar.Factory.make(
            binding.coordinator,
            Snackbar.LENGTH_INDEFINITE
        )
    }

    /**
     * Set when the user may have seen a delay, either from being offline or from a refresh, and
     * cleared once the main activity has been started.
     */
    private var mayHaveWaitedSomeTime: Boolean = false

    /**
     * Finishes the gate and records the back-press event when the launched activity broadcasts
     * ACTION_BACK_PRESSED.
     */
    private val onBackPressedReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            GlobalServices.logger.i("The back button has been pressed from the main activity. " +
                "Finishing the gate activity too.")
            finish()
            this@StartActivity.state = GateEvent.ON_GATE_BACK_PRESSED
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        GlobalServices.logger.i("The gate activity has been created.")
        // Set before super.onCreate and setContentView, so the window shows the splash drawable
        // until the layout is drawn.
        window.setBackgroundDrawableResource(R.drawable.splash_background)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // Bound to this activity's lifecycle, so updates stop once it is destroyed.
        viewModel.isOnline.observe(this) { isOnline ->
            if (!isOnline) {
                isOfflineSnackbar.showOnlyText(R.string.splash_device_offline)
                mayHaveWaitedSomeTime = true
            } else {
                isOfflineSnackbar.dismiss()
            }
        }
        // Not exported, so only broadcasts from this app reach the receiver.
        ContextCompat.registerReceiver(this, onBackPressedReceiver, IntentFilter(ACTION_BACK_PRESSED), ContextCompat.RECEIVER_NOT_EXPORTED)
        this.state = GateEvent.ON_GATE_CREATE
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onCreate; without it the receiver would leak with the
        // destroyed activity.
        unregisterReceiver(onBackPressedReceiver)
    }

    override fun onNewIntent(intent: Intent) {
        GlobalServices.logger.i("The gate activity was already created and is handling a new intent", intent)
        // Replaces the stored intent, so the next onResume forwards the newest intent rather than
        // the one that created the activity.
        setIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        GlobalServices.logger.i("The gate activity has resumed.")
        this@StartActivity.state = GateEvent.ON_GATE_RESUME
        // Runs in lifecycleScope, so a pending wait is cancelled if the activity is destroyed
        // before an action arrives.
        lifecycleScope.launch {
            awaitAction()
        }
    }

    private suspend fun awaitAction() {
        // Any other action leaves the gate open and does nothing.
        when (val action = viewModel.nextAction()) {
            is Action.ShowCommunity -> {
                GlobalServices.logger.i("Testing for a Falcon domain if needed.")
                GlobalServices.enhancedDomainManager.testDomainIfNeeded(this, null)

                if (action.wasRefreshed) {
                    this@StartActivity.state = GateEvent.ON_GATE_REFRESH
                    mayHaveWaitedSomeTime = true
                }

                GlobalServices.logger.i("Starting the main activity.", intent)

                intent.withActivity(CommunitiesWebviewActivity::class).apply {
                    // Assigning flags replaces any flags already on the intent; reorder-to-front
                    // brings an existing instance forward instead of stacking a new one.
                    flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                    startActivity(this)
                }
                mayHaveWaitedSomeTime = false
            }

            Action.SelectCommunity -> {
                GlobalServices.logger.i("Finishing the gate activity")
                // Finished before the selector starts, so the gate is not left in the back stack
                // behind it.
                finishAfterTransition()
                GlobalServices.logger.i("Starting the community selection activity.")
                startActivity(Intent(this@StartActivity, PlaygroundSelectorActivity::class.java))
            }

            else -> return
        }
    }

}
