/*
 * Lets the login receiver trigger validation on the shared GlobalServices biometrics instance.
 */
package com.obnerex.community.biometrics

import com.obnerex.community.app.GlobalServices

suspend fun validateBiometricsFromLoginReceiver() {
    GlobalServices.biometrics.validateBiometrics()
}
