package com.obnerex.community.permissions

import android.Manifest

/** The permission to use biometric authentication for the biometric lock. */
class BiometricsPermission : SimplePermission(CODE, Manifest.permission.USE_BIOMETRIC) {
    /**
     * USE_BIOMETRIC is granted at install time, hence a SimplePermission.
     */
    companion object {
        private const val CODE = 615434
    }
}
