package com.erp.mobile.ui.scanner

import java.net.URI

/**
 * Classifies a scanned code that is a link. Paths of this system's documents (as the API names
 * them: sales/{id}, purchases/{id}, products/{id}, reports/customers/{id},
 * reports/suppliers/{id}, customer-receipts/by-number/{n}, supplier-receipts/by-number/{n}) open
 * in the app; any other http(s) link is handed to the browser. Returns null for a code that is
 * not a link, which the caller then looks up as a product or sale code.
 */
internal fun classifySystemUrl(code: String): ScanResultState? {
    val uri = runCatching { URI(code.trim()) }.getOrNull() ?: return null
    val scheme = uri.scheme?.lowercase() ?: return null
    if (scheme != "http" && scheme != "https") return null
    val segments = uri.path.orEmpty().split('/').filter { it.isNotEmpty() }
    // Matching starts at the end of the path, so a prefix such as "api/" or "reports/" does not
    // matter and a trailing part such as "/html" is skipped.
    for (i in segments.indices.reversed()) {
        val name = segments[i]
        val next = segments.getOrNull(i + 1) ?: continue
        val id = next.toLongOrNull()
        when {
            name == "by-number" && i > 0 && segments[i - 1] == "customer-receipts" ->
                return ScanResultState.NavigateToCustomerReceiptPdf(next)
            name == "by-number" && i > 0 && segments[i - 1] == "supplier-receipts" ->
                return ScanResultState.NavigateToSupplierReceiptPdf(next)
            id == null -> Unit
            name == "sales" -> return ScanResultState.NavigateToSale(id)
            name == "purchases" -> return ScanResultState.NavigateToPurchase(id)
            name == "products" -> return ScanResultState.NavigateToProduct(id)
            name == "customers" -> return ScanResultState.NavigateToCustomerReport(id)
            name == "suppliers" -> return ScanResultState.NavigateToSupplierReport(id)
        }
    }
    return ScanResultState.OpenUrl(code.trim())
}
