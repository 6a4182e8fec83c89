/*
 * Screen that switches the login server between production, sandbox and a custom URL, then logs
 * out and restarts the app through the start gate. Clicks arrive as labels from the view model's
 * LiveData and are handled in coroutines on MainScope, which onDestroy cancels. A custom URL is
 * committed only after the URL test manager accepts it.
 */
package com.obnerex.community.activity

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import androidx.annotation.VisibleForTesting
import com.obnerex.community.app.GlobalServices
import com.obnerex.community.databinding.SandboxSwitcherScreenBinding
import com.obnerex.community.startgate.StartActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import java.net.URI

class SandboxSwitcherActivity : ComponentActivity(), CoroutineScope by MainScope() {

    private val viewModel: SandboxSwitcherViewModel by viewModels()

    internal val binding by lazy {
        SandboxSwitcherScreenBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.root)

        // The lifecycle owner lets the data-bound layout observe the view model's LiveData.
        binding.apply {
            lifecycleOwner = this@SandboxSwitcherActivity
            viewModel = this@SandboxSwitcherActivity.viewModel
        }

        observeSwitchButtonClick()
    }

    override fun onDestroy() {
        cancel()
        super.onDestroy()
    }

    private fun observeSwitchButtonClick() {
        // A click value that the view model kept over a recreation was taken by the activity before it
        var isKeptClick = viewModel.labelValueOnClick.value != null
        // observe gives a new observer the current value at once, so after a recreation the first
        // callback is the old click, and it is skipped exactly once.
        viewModel.labelValueOnClick.observe(this) { label ->
            if (isKeptClick) {
                isKeptClick = false
                return@observe
            }
            launch {
                when (label) {
                    Label.Production -> GlobalServices.loginServerManager.selectProduction()
                    Label.Sandbox -> GlobalServices.loginServerManager.selectSandbox()
                    Label.Custom -> {
                        with(binding.customUrl) {
                            setSpinnerEnabled(true)
                            // The test result decides the path: on success the custom server is
                            // selected, and on failure the spinner stops and return@launch skips
                            // the logout and restart.
                            if (setTestUrlResult(
                                    GlobalServices.urlTestManager.test(
                                        url = testUrl,
                                        convertTo = urlType,
                                    )
                                )
                            ) {
                                GlobalServices.loginServerManager.selectCustom(URI(testUrl))
                                setSpinnerEnabled(false)
                            } else {
                                setSpinnerEnabled(false)
                                return@launch
                            }
                        }
                    }
                    else -> { /*no-op*/
                    }
                }

                // Reached for Production, Sandbox, any label in the no-op branch, and a Custom URL
                // that passed its test.
                handleSwitchButton()
            }
        }
    }

    @VisibleForTesting
    internal suspend fun handleSwitchButton() {
        GlobalServices.logger.i("Logging out the current user.")
        GlobalServices.userManager.logout(this@SandboxSwitcherActivity, false)
        GlobalServices.logger.i("Starting the gate activity. This is then expected to start the main activity.")
        // This screen finishes after starting the gate, so it does not stay on the back stack.
        startActivity(Intent(this@SandboxSwitcherActivity, StartActivity::class.java))
        GlobalServices.logger.i("Finishing the sandbox activity.")
        finish()
    }
}
