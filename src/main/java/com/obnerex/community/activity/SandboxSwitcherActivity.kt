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

        binding.apply {
            lifecycleOwner = this@SandboxSwitcherActivity
            viewModel = this@SandboxSwitcherActivity.viewModel
        }

        observeSwitchButtonClick()
    }

    private fun observeSwitchButtonClick() {
        viewModel.labelValueOnClick.observe(this) { label ->
            launch {
                when (label) {
                    Label.Production -> GlobalServices.loginServerManager.selectProduction()
                    Label.Sandbox -> GlobalServices.loginServerManager.selectSandbox()
                    Label.Custom -> {
                        val urlLayout = binding.customUrl
                        with(urlLayout) {
                            setSpinnerEnabled(true)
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

                handleSwitchButton()
            }
        }
    }

    @VisibleForTesting
    internal suspend fun handleSwitchButton() {
        GlobalServices.logger.i("Logging out the current user.")
        GlobalServices.userManager.logout(this@SandboxSwitcherActivity, false)
        GlobalServices.logger.i("Starting the gate activity. This is then expected to start the main activity.")
        startActivity(Intent(this@SandboxSwitcherActivity, StartActivity::class.java))
        GlobalServices.logger.i("Finishing the sandbox activity.")
        finish()
    }
}
