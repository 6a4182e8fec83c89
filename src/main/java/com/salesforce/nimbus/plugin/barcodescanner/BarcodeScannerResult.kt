package com.salesforce.nimbus.plugin.barcodescanner

import kotlinx.serialization.Serializable

/**
 * A data class representing the result of a barcode scan operation.
 *
 * @param type The type of barcode that was scanned
 * @param value The string value encoded in the barcode
 */
@Serializable
data class BarcodeScannerResult(
    val type: BarcodeType,
    val value: String
)
