/*
 * Singleton whose biometrics property reads GlobalServices.biometrics on every access instead of
 * holding its own reference.
 */
package com.obnerex.community.app

import com.obnerex.community.biometrics.Biometrics

/**
 * Provides the security services of the app.
 */
class SecurityServices private constructor() {

    val biometrics: Biometrics
        get() = GlobalServices.biometrics

    companion object {
        private val instance = SecurityServices()

        fun get(): SecurityServices = instance
    }
}
