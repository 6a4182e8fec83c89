/*
 * Declares one top-level request-code constant, exposed to Java under the class name
 * BiometricLockActivityKt.
 */
@file:JvmName("BiometricLockActivityKt")

package com.obnerex.community.biometrics

const val REQUEST_DEVICE_CREDENTIALS = 70
