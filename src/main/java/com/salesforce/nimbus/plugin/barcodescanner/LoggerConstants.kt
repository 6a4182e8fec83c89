package com.salesforce.nimbus.plugin.barcodescanner

/**
 * Contains constants for barcode scanning logging.
 */
class LoggerConstants {
    /**
     * Const values are inlined where used, so callers need no LoggerConstants instance.
     */
    companion object {
        /** Identifier for the barcode capture task in logs. */
        const val BARCODE_CAPTURE_TASK_NAME = "BarcodeCapture"

        /** Parameter name for barcode type results in logs. */
        const val BARCODE_CAPTURE_TASK_RESULTS_PARAM_NAME = "BarcodeType"
    }
}
