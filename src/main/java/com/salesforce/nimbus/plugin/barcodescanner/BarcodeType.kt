package com.salesforce.nimbus.plugin.barcodescanner

import com.google.zxing.BarcodeFormat
import kotlinx.serialization.Serializable

/**
 * The kinds of barcode the scanner reads, each with the ZXing format it is decoded as.
 */
@Serializable
enum class BarcodeType(internal val format: BarcodeFormat?) {
    CODE128(BarcodeFormat.CODE_128),
    CODE93(BarcodeFormat.CODE_93),
    CODE39(BarcodeFormat.CODE_39),
    DATAMATRIX(BarcodeFormat.DATA_MATRIX),
    EAN13(BarcodeFormat.EAN_13),
    EAN8(BarcodeFormat.EAN_8),
    ITF(BarcodeFormat.ITF),
    UPCA(BarcodeFormat.UPC_A),
    UPCE(BarcodeFormat.UPC_E),
    PDF417(BarcodeFormat.PDF_417),
    QR(BarcodeFormat.QR_CODE),
    UNKNOWN(null);

    companion object {
        /**
         * The argument is never null, so UNKNOWN's null format never matches; any ZXing format not
         * listed here maps to UNKNOWN.
         */
        fun from(format: BarcodeFormat): BarcodeType = values().firstOrNull { it.format == format } ?: UNKNOWN
    }
}
