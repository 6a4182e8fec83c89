package com.salesforce.nimbus.plugin.barcodescanner

import com.salesforce.nimbus.platform.NimbusPluginFailure
import kotlinx.serialization.Serializable

/**
 * A failed barcode capture, as the web page receives it.
 * @param code SERVICE_NOT_ENABLED or CAMERA_UNAVAILABLE
 */
@Serializable
data class BarcodeScannerFailure(val code: String, val message: String) : NimbusPluginFailure {

    /**
     * Returns message as it stands; no translation is applied here.
     */
    override val localizedMessage: String
        get() = message
}
