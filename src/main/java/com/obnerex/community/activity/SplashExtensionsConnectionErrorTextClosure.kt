/*
 * Turns the connection-test error held by a splash error stage into a message on the anchored
 * snackbar each time it is invoked as a no-argument function.
 */
package com.obnerex.community.activity

import com.obnerex.community.R
import com.obnerex.community.faultcheck.TestConnectionResult
import com.obnerex.community.splash.AnchoredSnackbar
import com.obnerex.community.splash.Stage

internal class SplashExtensionsConnectionErrorTextClosure(
    private val anchoredBar: AnchoredSnackbar,
    private val stage: Stage.Error.TestConnectionError
) : () -> Unit {
    override fun invoke() {
        // This `when` has no else branch, so a new error case must be mapped here before it
        // compiles; unknown host, unreachable and HTTP failures all share one generic message.
        val text = when (stage.error) {
            TestConnectionResult.Error.UnknownHost,
            is TestConnectionResult.Error.NotConnectable,
            is TestConnectionResult.Error.HttpError -> R.string.ux_problem_community_not_loaded

            TestConnectionResult.Error.CertificateChainIncomplete ->
                R.string.playground_validation_error_cert_chain

            TestConnectionResult.Error.CertificateInvalid ->
                R.string.playground_validation_error_cert_invalid
        }
        anchoredBar.updateText(text)
    }
}
