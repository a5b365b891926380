/*
 * Sealed set of states for a receipt PDF: idle, rendering, a ready file, or a failure reason.
 */
package com.erp.mobile.ui.scanner

import java.io.File

sealed class ReceiptPdfState {
    object Idle : ReceiptPdfState()
    object Rendering : ReceiptPdfState()
    data class Ready(val file: File) : ReceiptPdfState()
    data class Failed(val reason: String) : ReceiptPdfState()
}
