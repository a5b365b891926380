/*
 * Sealed outcomes of handling a scanned code: searching, a found product or sale, a navigation
 * target, a code that matched nothing, a failure reason, or a URL to open.
 */
package com.erp.mobile.ui.scanner

import com.erp.mobile.domain.model.Product
import com.erp.mobile.domain.model.Sale

sealed class ScanResultState {
    data object Searching : ScanResultState()

    data class FoundProduct(val product: Product) : ScanResultState()

    data class FoundSale(val sale: Sale) : ScanResultState()

    data class NavigateToProduct(val productId: Long) : ScanResultState()

    data class NavigateToSale(val saleId: Long) : ScanResultState()

    data class NavigateToPurchase(val purchaseId: Long) : ScanResultState()

    /**
     * Both receipt PDF targets are given by receipt number text, not by a numeric id like the
     * other navigation targets.
     */
    data class NavigateToCustomerReceiptPdf(val receiptNumber: String) : ScanResultState()

    data class NavigateToSupplierReceiptPdf(val receiptNumber: String) : ScanResultState()

    data class NavigateToCustomerReport(val customerId: Long) : ScanResultState()

    data class NavigateToSupplierReport(val supplierId: Long) : ScanResultState()

    /**
     * Holds the scanned code itself, whereas Failed holds a reason.
     */
    data class NotFound(val code: String) : ScanResultState()

    data class Failed(val reason: String) : ScanResultState()

    data class OpenUrl(val url: String) : ScanResultState()
}
