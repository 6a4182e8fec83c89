/*
 * Lock screen that asks for a weak-class biometric as soon as it is created. It falls back to the
 * device credential when the prompt's negative button is tapped or the passcode button is pressed.
 * A successful biometric or credential result unlocks GlobalServices.biometrics, then goes back
 * through StartActivity with a copy of this activity's intent and finishes. The logout and browser
 * buttons launch coroutines in the activity's MainScope, which onDestroy cancels. Status text
 * shows why the prompt could not appear or why an attempt failed.
 */
package com.obnerex.community.biometrics

import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.obnerex.community.R
import com.obnerex.community.app.GlobalServices
import com.obnerex.community.databinding.ActivityBiometricLockBinding
import com.obnerex.community.startgate.StartActivity
import com.obnerex.community.startgate.withActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Locks the app until the user confirms with biometrics or the device credential. The user may also
 * open the community in the browser or log out.
 */
class BiometricLockActivity : FragmentActivity(), CoroutineScope by MainScope() {

    private lateinit var binding: ActivityBiometricLockBinding

    /**
     * Kept so cancelAuthentication can stop the last prompt; null until a prompt has been shown.
     */
    private var biometricPrompt: BiometricPrompt? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBiometricLockBinding.inflate(layoutInflater)
        setContentView(binding.root)
        createView()
        showBiometricPrompt()
    }

    override fun onDestroy() {
        // Cancels the MainScope, so a logout or browser coroutine still running stops with the
        // activity.
        cancel()
        super.onDestroy()
    }

    private fun createView() {
        binding.biometricDescription.text = getString(R.string.confirm_biometrics)
        binding.biometricRetryButton.setOnClickListener { showBiometricPrompt() }
        binding.biometricPasscodeButton.setOnClickListener { confirmDeviceCredential() }
        binding.biometricSettingsButton.setOnClickListener {
            startActivity(Intent(Settings.ACTION_SECURITY_SETTINGS))
        }
        binding.biometricLogoutButton.setOnClickListener {
            // Unlock, logout and finish run in order inside one coroutine, so the activity only
            // finishes after logout returns.
            launch {
                GlobalServices.biometrics.unlock()
                GlobalServices.userManager.logout(this@BiometricLockActivity)
                finish()
            }
        }
        binding.biometricBrowserButton.setOnClickListener {
            launch(block = BiometricLockActivityOpenInBrowserClosure(this))
        }
    }

    private fun showBiometricPrompt() {
        // Only BIOMETRIC_SUCCESS shows the prompt; no enrolled biometrics and every other result
        // only set a status message, leaving the retry, passcode and settings buttons for the
        // user.
        when (BiometricManager.from(this).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK)) {
            BiometricManager.BIOMETRIC_SUCCESS -> {
                binding.biometricStatus.text = null
                // The negative button carries the passcode label; tapping it reaches the callback
                // as ERROR_NEGATIVE_BUTTON, which switches to the device credential.
                biometricPrompt = BiometricPrompt(this, ContextCompat.getMainExecutor(this), callback).apply {
                    authenticate(
                        BiometricPrompt.PromptInfo.Builder()
                            .setTitle(getString(R.string.confirm_biometrics_title))
                            .setDescription(getString(R.string.confirm_biometrics))
                            .setNegativeButtonText(getString(R.string.use_passcode))
                            .build()
                    )
                }
            }
            BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED ->
                binding.biometricStatus.text = getString(R.string.no_fingerprints_enrolled)
            else -> binding.biometricStatus.text = getString(R.string.no_fingerprint_hardware)
        }
    }

    /**
     * Runs on the main executor given to the prompt, so it can write the status view directly.
     */
    private val callback = object : BiometricPrompt.AuthenticationCallback() {
        override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
            onUnlocked()
        }

        override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
            if (errorCode == BiometricPrompt.ERROR_NEGATIVE_BUTTON) {
                confirmDeviceCredential()
            } else {
                binding.biometricStatus.text = errString
            }
        }

        override fun onAuthenticationFailed() {
            binding.biometricStatus.text = getString(R.string.fingerprint_failed)
        }
    }

    private fun confirmDeviceCredential() {
        val keyguardManager = getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        // createConfirmDeviceCredentialIntent returns null when the device has no secure lock
        // screen, and then nothing is started.
        @Suppress("DEPRECATION")
        keyguardManager.createConfirmDeviceCredentialIntent(
            getString(R.string.confirm_biometrics_title),
            getString(R.string.confirm_biometrics)
        )?.let { startActivityForResult(it, REQUEST_DEVICE_CREDENTIALS) }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK for this request unlocks; a cancelled credential screen leaves the lock
        // in place.
        if (requestCode == REQUEST_DEVICE_CREDENTIALS && resultCode == RESULT_OK) {
            onUnlocked()
        }
    }

    fun cancelAuthentication() {
        biometricPrompt?.cancelAuthentication()
    }

    // Goes back to the app through the gate, with the intent of the activity that was locked
    private fun onUnlocked() {
        GlobalServices.biometrics.unlock()
        startActivity(Intent(intent).withActivity(StartActivity::class))
        finish()
    }
}
