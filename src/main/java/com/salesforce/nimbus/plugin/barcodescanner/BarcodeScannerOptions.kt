package com.salesforce.nimbus.plugin.barcodescanner

import kotlinx.serialization.Serializable

/**
 * Options of a barcode capture.
 * @param barcodeTypes The kinds of barcode to read; every kind when empty
 */
@Serializable
data class BarcodeScannerOptions(
    val barcodeTypes: List<BarcodeType> = emptyList()
)
